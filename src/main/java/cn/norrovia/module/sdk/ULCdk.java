/*
 * Redeems a CD key over HTTP. onJsonAPI routes the "/c/useCdkey" command to useCdkey, which first
 * dispatches "eventUseCdkey" and stops if the dispatch returns true. Otherwise it builds a GET URL
 * from userId and cdkStr in the request, plus channel id, app id and base URL from the merged cop
 * and config object. It then sends the request, rewrites the string response and hands the parsed
 * result back through JsonRpcCall under the same command name. Network errors are only logged, so
 * the caller gets no reply in that case.
 */
package cn.norrovia.module.sdk;

import cn.norrovia.base.ULLog;
import cn.norrovia.base.ULModuleBase;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.myinterface.ULIOkgo;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULOkgoUtils;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import okhttp3.Call;
import okhttp3.Response;

public class ULCdk extends ULModuleBase {

    private static final String TAG = "ULCdk";

    private static final String USE_CDKEY_DEFAULT_URL = "https://cdk.example/commoncdk/usecdk";

    @Override
    public void onInitModule() {
        ULLog.i(TAG, "init");
    }

    public static void useCdkey(JsonValue data) {
        // A true return means another module has taken over redemption, so this module sends
        // nothing.
        if (ULEventDispatcher.getInstance().dispatchEventWith("eventUseCdkey", null)) {
            ULLog.e(TAG, "检测到有其他模块的cdk兑换,本模块兑换功能不予以使用.");
            return;
        }
        ULLog.d(TAG, "useCdkey -----> " + data.toString());
        final JsonObject jsonObj = data.asObject();
        String userId = ULTool.GetJsonVal(jsonObj, "userId", "000");
        String cdkStr = ULTool.GetJsonVal(jsonObj, "cdkStr", "000");
        // The three settings fall back to "0", "2" and USE_CDKEY_DEFAULT_URL when the merged
        // object lacks them.
        String channelId = ULTool.GetJsonVal(ULTool.getMergeJsonObjectByCopAndConfig(), "s_sdk_common_cdk_channel_id", "0");
        String appId = ULTool.GetJsonVal(ULTool.getMergeJsonObjectByCopAndConfig(), "s_sdk_common_cdk_app_id", "2");
        String cdkUrl = ULTool.GetJsonVal(ULTool.getMergeJsonObjectByCopAndConfig(), "s_sdk_common_cdk_url", USE_CDKEY_DEFAULT_URL);
        // With userId "42", cdkStr "ABC", app id "2" and channel id "0", the URL is cdkUrl
        // followed by "?userId=42&cdkStr=ABC&appId=2&channelId=0".
        String requsturl = String.format("%s?userId=%s&cdkStr=%s&appId=%s&channelId=%s", cdkUrl, userId, cdkStr, appId, channelId);
        ULLog.d(TAG, "useCdkey -----> requsturl1 " + requsturl);
        ULOkgoUtils.doGet(requsturl, NorroViaManager.getGameActivity(), ULOkgoUtils.getStringCallback(new ULIOkgo() {
            @Override
            public void onSuccess(Object t, Call call, Response response) {
                // A null body produces no JsonRpcCall, so the game side gets no result.
                if (t != null) {
                    //兼容服务端返回格式：去掉数组外层的引号，并把 "0" 换成 "1"
                    String resultStr = ((String) t);
                    // For example, "data":"[1,2]" becomes "data":[1,2], and every quoted "0"
                    // becomes "1".
                    resultStr = resultStr.replace("\"[", "[").replace("]\"", "]").replace("\"0\"", "\"1\"");
                    //把 message 字段换成 data 字段
                    resultStr = resultStr.replace("message", "data");
                    ULLog.d(TAG, "useCdkey -----> resultStr2 " + resultStr);
                    // readFrom throws if the rewritten text is not valid JSON.
                    NorroViaManager.JsonRpcCall("/c/useCdkey", JsonObject.readFrom(resultStr));
                    ULLog.e(TAG, "useCdkey -----> finish1! ");
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                ULLog.e(TAG, "cdk网络请求异常:" + e);
            }
        }));

    }

    @Override
    public void onDisposeModule() {

    }

    @Override
    public String onJsonAPI(String api) {
        JsonObject apiObj = JsonObject.readFrom(api);
        // The request must carry a string "cmd"; any command other than "/c/useCdkey" is ignored,
        // and null is returned in every case.
        String cmd = apiObj.get("cmd").asString();
        JsonValue data = apiObj.get("data");
        switch (cmd) {
            case "/c/useCdkey":
                useCdkey(data);
                break;
        }
        return null;
    }

    @Override
    public String onJsonRpcCall(String rpc) {
        return null;
    }

    @Override
    public JsonObject onResultChannelInfo(JsonObject advInfoObj) {
        return null;
    }
}
