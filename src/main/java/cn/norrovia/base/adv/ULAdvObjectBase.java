/*
 * One configured ad slot: ULAdvManager fills advConfig with its config entry, and isMainClassInit
 * stays false until the network reports a successful init.
 */
package cn.norrovia.base.adv;

import com.eclipsesource.json.JsonObject;

public abstract class ULAdvObjectBase {

    protected JsonObject advConfig;
    protected boolean isMainClassInit;

    public void receiveMainClassInitState(boolean isSuccess) {
        isMainClassInit = isSuccess;
    }

    public abstract void showAdv(JsonObject advInfo);
}
