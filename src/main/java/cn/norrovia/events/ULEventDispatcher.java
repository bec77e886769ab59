/*
 * One shared registry of listeners per event name, kept sorted by priority, that calls them in
 * turn until one stops the event.
 */
package cn.norrovia.events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ULEventDispatcher {

    private static final ULEventDispatcher instance = new ULEventDispatcher();

    // 优先级高的先执行
    private final Map<String, List<ULEvent.EventCallBack>> listeners = new HashMap<>();
    /**
     * Runs parallel to listeners: the same index holds that callback's priority, in descending
     * order.
     */
    private final Map<String, List<Integer>> priorities = new HashMap<>();

    public static ULEventDispatcher getInstance() {
        return instance;
    }

    public void addEventListener(String type, int priority, ULEvent.EventCallBack callBack) {
        if (!listeners.containsKey(type)) {
            listeners.put(type, new ArrayList<>());
            priorities.put(type, new ArrayList<>());
        }
        int index = 0;
        // Skips every entry of equal or higher priority, so among equal priorities the later
        // listener runs later; e.g. priorities [5, 5, 0] and a new 5 insert at index 2.
        while (index < priorities.get(type).size() && priorities.get(type).get(index) >= priority) {
            index++;
        }
        priorities.get(type).add(index, priority);
        listeners.get(type).add(index, callBack);
    }

    /**
     * Drops every listener of every type, including listeners not added through NorroViaManager.
     */
    public void removeAllEventListeners() {
        listeners.clear();
        priorities.clear();
    }

    /**
     * The answer says whether the type has listeners, not whether any of them handled the event.
     */
    public boolean dispatchEventWith(String type, Object data) {
        if (!listeners.containsKey(type)) {
            return false;
        }
        ULEvent evt = new ULEvent(data);
        // Iterates a copy, so a listener added during dispatch doesn't run now and doesn't disturb
        // the loop; stopImmediatePropagation skips the remaining listeners.
        for (ULEvent.EventCallBack callBack : new ArrayList<>(listeners.get(type))) {
            callBack.callEvent(evt);
            if (evt.stopped) {
                break;
            }
        }
        return true;
    }
}
