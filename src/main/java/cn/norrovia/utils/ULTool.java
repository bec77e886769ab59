/*
 * Static helpers for reading config values with defaults, merging JSON objects, and small Android
 * queries.
 */
package cn.norrovia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.widget.Toast;

import cn.norrovia.base.ULConfig;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

public class ULTool {

    public static String GetJsonVal(JsonObject obj, String key, String defaultValue) {
        // A null object or a missing key gives the default; strings come back unquoted and other
        // values as JSON text, e.g. 5 gives "5" and true gives "true".
        JsonValue value = obj == null ? null : obj.get(key);
        if (value == null) {
            return defaultValue;
        }
        return value.isString() ? value.asString() : value.toString();
    }

    public static boolean GetJsonValBoolean(JsonObject obj, String key, boolean defaultValue) {
        // Goes through the text, so a JSON true or a string "true" in any letter case counts as
        // true, and anything else as false.
        return Boolean.parseBoolean(GetJsonVal(obj, key, String.valueOf(defaultValue)));
    }

    public static JsonObject GetJsonValObject(JsonObject obj, String key, JsonObject defaultValue) {
        JsonValue value = obj == null ? null : obj.get(key);
        // A present value that is not an object makes asObject throw instead of giving the
        // default.
        return value == null ? defaultValue : value.asObject();
    }

    public static JsonObject mergeJson(JsonObject a, JsonObject b, boolean cover) {
        // Works on a copy parsed from a's text, so a is left unchanged, and a null b adds nothing.
        // With cover, b's value replaces a's on a shared key, e.g. a {x:1} and b {x:2} give {x:2};
        // without it, only keys missing from a are added.
        JsonObject merged = JsonObject.readFrom(a.toString());
        for (JsonObject.Member member : b == null ? new JsonObject() : b) {
            if (cover || merged.get(member.getName()) == null) {
                merged.set(member.getName(), member.getValue());
            }
        }
        return merged;
    }

    public static JsonObject getMergeJsonObjectByCopAndConfig() {
        // Values from the cop file win over the config file's.
        return mergeJson(ULConfig.getConfigJsonObject(), ULConfig.getCopJsonObject(), true);
    }

    public static boolean isLandscape(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static String getApplicationName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
