/*
 * An event's payload plus a stop flag that ULEventDispatcher checks after each listener.
 */
package cn.norrovia.events;

public class ULEvent {

    public Object data;
    boolean stopped;

    public ULEvent(Object data) {
        this.data = data;
    }

    public void stopImmediatePropagation() {
        stopped = true;
    }

    public interface EventCallBack {
        void callEvent(ULEvent evt);
    }
}
