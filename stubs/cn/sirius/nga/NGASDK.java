package cn.sirius.nga;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/** Stand-in for the NGA ad SDK: answers on the main looper. */
public class NGASDK {

    private boolean inited;

    public interface InitCallback {
        void success();

        void fail(Throwable throwable);
    }

    public interface AdListener {
        void onAdEvent(String event);
    }

    public void init(Activity activity, Map<String, Object> config, InitCallback callback) {
        Object appId = config.get("appId");
        inited = activity != null && appId != null && !"".equals(appId) && !"0".equals(appId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (inited) {
                callback.success();
            } else {
                callback.fail(new IllegalArgumentException("no activity or appId"));
            }
        });
    }

    /**
     * Posts fixed event names without loading or showing any ad, unlike the real SDK.
     */
    public void showAd(Activity activity, String type, String placementId, AdListener listener) {
        String[] events = !inited || placementId.isEmpty() ? new String[]{"failed"}
                : "Video".equals(type) ? new String[]{"shown", "completed", "closed"} : new String[]{"shown", "closed"};
        new Handler(Looper.getMainLooper()).post(() -> {
            for (String event : events) {
                listener.onAdEvent(event);
            }
        });
    }
}
