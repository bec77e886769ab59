/*
 * Base for SDK modules that handle payment and exit: a subclass does the channel work and then
 * calls payResult or exitGameResult. These run the subclass hook and send the result to the game
 * as a "/c/openPay" or "/c/exitGame" message whose data carries a "result" field. Each instance
 * carries a ULPriority that NorroViaManager reads to choose the exit module.
 */
package cn.norrovia.base;

import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

public abstract class ULModuleBaseSdk extends ULModuleBase {

    public static final int PAY_PRIORITY_CHANNEL = 100;
    public static final int EXIT_PRIORITY_CHANNEL = 100;

    public enum sortLoopLevel {}

    public enum payState {paySuccess, payFailed}

    public enum exitState {exitConfirm, exitCancel}

    /**
     * Both priorities start at 0; for exit, NorroViaManager picks the module with the highest
     * exitPriority.
     */
    public final ULPriority ulPriority = new ULPriority();

    public abstract JsonObject getPayInfoObj();

    public abstract void onPayResult(payState state);

    public abstract void onExitGameResult(exitState state);

    public abstract void onOpenPay(JsonValue parms);

    public abstract void onExitGame(JsonValue parms);

    public abstract void onOpenMoreGame(JsonValue parms);

    public abstract String getChannelPayInfoObjKey();

    public JsonObject getBasePayInfo() {
        // The config's "o_sdk_pay_base_info" object, or null when that key is absent.
        return ULTool.GetJsonValObject(ULConfig.getConfigJsonObject(), "o_sdk_pay_base_info", null);
    }

    public void payResult(payState state, JsonValue params, boolean isStopDispatch) {
        onPayResult(state);
        // isStopDispatch keeps the result from the game: a pay sent with it true still calls
        // onPayResult but sends no message.
        if (!isStopDispatch) {
            sendResult("/c/openPay", state.name(), params);
        }
    }

    public void exitGameResult(exitState state, JsonValue params) {
        onExitGameResult(state);
        sendResult("/c/exitGame", state.name(), params);
    }

    private void sendResult(String cmd, String result, JsonValue params) {
        // A params that is not an object is replaced by an empty object; an object params gets
        // "result" set on itself, e.g. {"payId":"1"} becomes {"payId":"1","result":"paySuccess"}.
        JsonObject data = params != null && params.isObject() ? params.asObject() : new JsonObject();
        NorroViaManager.JsonRpcCall(cmd, data.set("result", result));
    }

    public static class ULPriority {
        int payPriority;
        int exitPriority;

        public void setPayPriority(int payPriority) {
            this.payPriority = payPriority;
        }

        public void setExitPriority(int exitPriority) {
            this.exitPriority = exitPriority;
        }
    }
}
