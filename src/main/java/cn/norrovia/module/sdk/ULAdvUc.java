/*
 * Initializes the NGASDK ad SDK with an app id and a debug flag read from the config, then passes
 * the init outcome to every ad object registered under this class's simple name. It also registers
 * one listener for each of the interstitial, video and banner show events. Each listener stops
 * further propagation and looks up an ad object by a key built from the class name, the ad type
 * and the event's "param" field. It then either shows the ad or shows a toast saying no object
 * matches. addListener runs before the SDK init starts, so show events can reach ad objects before
 * the init result arrives.
 */
package cn.norrovia.module.sdk;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.norrovia.base.ULApplication;
import cn.norrovia.base.ULConfig;
import cn.norrovia.base.ULLog;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.ULAdvBase;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.norrovia.base.adv.ULAdvRecord;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ULAdvUc extends ULAdvBase {

    private static final String TAG = ULAdvUc.class.getSimpleName();

    public static final String NORMAL_ADVERTISER = "ULUcAdv";

    /**
     * Set by onInitModule from the config key s_sdk_adv_uc_appid, with "0" passed as the fallback.
     */
    public static String appId = "";

    @Override
    public void onInitModule() {
        ULLog.i(TAG, "onInitModule!");
        addListener();
        appId = ULTool.GetJsonVal(ULConfig.getConfigJsonObject(), "s_sdk_adv_uc_appid", "0");
        boolean debug = ULTool.GetJsonValBoolean(ULConfig.getConfigJsonObject(), "debug", false);
        NGASDK ngasdk = NGASDKFactory.getNGASDK();
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("debugMode", debug);

        // On success the state is passed on before the record is written; on failure the record is
        // written first. Both paths end in notifyInitState, so ad objects hear the result either
        // way.
        ngasdk.init(ULApplication.getCurrentActivity(), map, new NGASDK.InitCallback() {
            @Override
            public void success() {
                ULLog.i(TAG, "success:" + "sdk init success");
                notifyInitState(true);
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "onInitModule", "success:" + "sdk init success"));
            }

            @Override
            public void fail(Throwable throwable) {
                String message = "onFailed:" + "sdk init failed because:" + throwable.getMessage();
                ULLog.e(TAG, "onFailed:" + throwable.getMessage());
                ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "onInitModule", message));
                notifyInitState(false);
            }
        });
    }

    @Override
    public void notifyInitState(boolean isSuccess) {
        // A null list means no ad object was created for this class, so there is no one to notify.
        ArrayList<ULAdvObjectBase> list = ULAdvManager.mainName_2_advObjectList.get(ULAdvUc.class.getSimpleName());
        if (list == null) {
            return;
        }
        for (ULAdvObjectBase object : list) {
            object.receiveMainClassInitState(isSuccess);
        }
    }

    @Override
    public void onDisposeModule() {

    }

    @Override
    public String onJsonAPI(String request) {
        return null;
    }

    @Override
    public String onJsonRpcCall(String request) {
        return null;
    }

    @Override
    public JsonObject onResultChannelInfo(JsonObject advInfoObj) {
        return null;
    }

    @Override
    public void addListener() {
        // Builds "eventShowUcInterAdv", "eventShowUcVideoAdv" and "eventShowUcBannerAdv"; extend
        // is final so each callback keeps its own type.
        for (final String extend : new String[]{"Inter", "Video", "Banner"}) {
            String evtType = "eventShowUc" + extend + "Adv";

            ULEventDispatcher.getInstance().addEventListener(evtType, -1, new ULEvent.EventCallBack() {
                @Override
                public void callEvent(ULEvent evt) {
                    // Stops other listeners of the same event from also handling the show request.
                    evt.stopImmediatePropagation();
                    JsonObject advInfoObj = (JsonObject) evt.data;
                    String param = ULTool.GetJsonVal(advInfoObj, "param", "");
                    // For extend "Video" and param "main", the lookup key is "ULAdvUcVideo_main",
                    // which must match the key the ad object was registered with.
                    ULAdvObjectBase advObjectBase = ULAdvManager.getAdvObjectByAdvKey(ULAdvUc.class.getSimpleName() + extend + "_" + param);
                    if (advObjectBase == null) {
                        ULTool.showToast(NorroViaManager.getGameActivity(), "该参数无对应的广告对象，请检查是否与cop配置的参数一致或相应模板是否有正常使用");
                    } else {
                        advObjectBase.showAdv(advInfoObj);
                    }
                }
            });
        }
    }

}
