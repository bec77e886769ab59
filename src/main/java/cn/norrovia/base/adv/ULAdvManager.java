/*
 * Builds every ad object listed in the config's "a_sdk_adv_list" and indexes it by a key joining
 * main, type and param, and by main name.
 */
package cn.norrovia.base.adv;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.ArrayList;
import java.util.HashMap;

public class ULAdvManager {

    public static final HashMap<String, ArrayList<ULAdvObjectBase>> mainName_2_advObjectList = new HashMap<>();
    private static final HashMap<String, ULAdvObjectBase> advKey_2_advObject = new HashMap<>();

    /**
     * Clears both maps first, so a second call replaces the earlier objects. A bad class name
     * stops the loop, and the objects built before it stay indexed.
     */
    public static void init(JsonObject config) throws ReflectiveOperationException {
        mainName_2_advObjectList.clear();
        advKey_2_advObject.clear();
        for (JsonValue value : config.get("a_sdk_adv_list").asArray()) {
            JsonObject entry = value.asObject();
            ULAdvObjectBase advObject = (ULAdvObjectBase) Class.forName(entry.get("class").asString()).newInstance();
            advObject.advConfig = entry;
            String mainName = entry.get("main").asString();
            // Key example: main "Uc", type "Video", param "reward" give "UcVideo_reward". A later
            // entry with the same key replaces the earlier one here, while both stay in the
            // main-name list.
            advKey_2_advObject.put(mainName + entry.get("type").asString() + "_" + entry.get("param").asString(), advObject);
            if (!mainName_2_advObjectList.containsKey(mainName)) {
                mainName_2_advObjectList.put(mainName, new ArrayList<>());
            }
            // Each list keeps config order for its main name.
            mainName_2_advObjectList.get(mainName).add(advObject);
        }
    }

    /**
     * Gives null when no entry produced that key.
     */
    public static ULAdvObjectBase getAdvObjectByAdvKey(String advKey) {
        return advKey_2_advObject.get(advKey);
    }
}
