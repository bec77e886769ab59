/*
 * Ad slot for the NGA SDK: shows the ad its config entry names and reports each ad event to the
 * game as a "/c/showAdv" message carrying the request's fields plus "result".
 */
package cn.norrovia.module.sdk;

import cn.sirius.nga.NGASDKFactory;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.adv.ULAdvObjectBase;

import com.eclipsesource.json.JsonObject;

public class ULUcAdv extends ULAdvObjectBase {

    @Override
    public void showAdv(JsonObject advInfo) {
        // Before the network's init has succeeded, only a "failed" result is sent.
        if (!isMainClassInit) {
            sendResult(advInfo, "failed");
            return;
        }
        NGASDKFactory.getNGASDK().showAd(NorroViaManager.getGameActivity(), advConfig.get("type").asString(),
                advConfig.get("placementId").asString(), event -> sendResult(advInfo, event));
    }

    private void sendResult(JsonObject advInfo, String result) {
        // Copies advInfo before adding "result", so each event gets its own message and the
        // caller's object stays unchanged.
        NorroViaManager.JsonRpcCall("/c/showAdv", JsonObject.readFrom(advInfo.toString()).set("result", result));
    }
}
