/*
 * Reads two JSON asset files at startup and serves them as shared static objects.
 */
package cn.norrovia.base;

import android.content.Context;

import com.eclipsesource.json.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;

public class ULConfig {

    /**
     * Both stay null until init runs; the getters return the same objects each time, so a value
     * set through one is seen by every later reader, as the tests rely on.
     */
    private static JsonObject configJsonObject;
    private static JsonObject copJsonObject;

    static void init(Context context) {
        configJsonObject = read(context, "ul_config.json");
        copJsonObject = read(context, "ul_cop.json");
    }

    private static JsonObject read(Context context, String name) {
        try (InputStreamReader reader = new InputStreamReader(context.getAssets().open(name), "UTF-8")) {
            return JsonObject.readFrom(reader);
        } catch (IOException e) {
            // A missing or unreadable file gives null instead of failing startup.
            return null;
        }
    }

    public static JsonObject getConfigJsonObject() {
        return configJsonObject;
    }

    public static JsonObject getCopJsonObject() {
        return copJsonObject;
    }
}
