/*
 * Connects the game to UCGameSdk for payment and exit. onInitModule sets channel pay and exit
 * priority, adds the pay-opening listeners, registers the SDK event receiver and then calls
 * initSdk with the game id and screen orientation. The receiver is registered before initSdk, so
 * its init handlers are in place when the init result arrives. The receiver's init handlers set
 * isInit, which onOpenPay checks before paying. onOpenPay keeps the request in mParms and
 * isStopDispatch so the later pay handlers can report the outcome for it. onExitGame likewise
 * keeps exitParams for the exit handlers. getPayInfoObj builds and caches the pay-point table that
 * prices each payment.
 */
package cn.norrovia.module.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;
import cn.norrovia.base.ULConfig;
import cn.norrovia.base.ULLog;
import cn.norrovia.base.ULModuleBaseSdk;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.myinterface.ULILifeCycle;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.ArrayList;
import java.util.List;

public class ULUc extends ULModuleBaseSdk implements ULILifeCycle {

    private static final String TAG = "ULUc";

    /**
     * Cached pay-point table from getPayInfoObj; cleared by onDisposeModule so the next call
     * rebuilds it.
     */
    private JsonObject ucPayInfoObj = null;
    /**
     * Changed only by the receiver's init handlers and onDisposeModule.
     */
    private boolean isInit = false;
    /**
     * Holds only the latest pay request; a new pay replaces it before the previous result arrives.
     */
    private JsonObject mParms = null;
    private JsonValue exitParams = null;
    private String mPrice = "";


    private boolean isStopDispatch;//标识不执行SDK事件分发

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onDestroy() {
        if (eventReceiver != null) {
            UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onAttachedToWindow() {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public ULModuleBaseSdk.sortLoopLevel getSortLevel() {
        return null;
    }

    @Override
    public void onInitModule() {
        ULLog.i(TAG, "onInitModule");
        ulPriority.setPayPriority(PAY_PRIORITY_CHANNEL);
        ulPriority.setExitPriority(EXIT_PRIORITY_CHANNEL);
        // 监听事件
        addListener();
        // 注册回调
        UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
        // 初始化sdk
        ucInit();
    }

    private void addListener() {
        // 打开渠道支付
        ULEventDispatcher.getInstance().addEventListener("eventShowChannelPay", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent evt) {
                evt.stopImmediatePropagation();
                onOpenPay((JsonValue) evt.data);
            }
        });
        // 打开UC支付
        ULEventDispatcher.getInstance().addEventListener("eventOpenUcPay", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent evt) {
                evt.stopImmediatePropagation();
                onOpenPay((JsonValue) evt.data);
            }
        });

        // 仅注册监听，不做处理
        ULEventDispatcher.getInstance().addEventListener("eventHasThirdExit", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent evt) {
            }
        });
    }

    /**
     * uc初始化
     */
    private void ucInit() {
        // The config must hold s_sdk_pay_uc_gameid as a numeric string; otherwise get, asString or
        // parseInt throws here.
        String gameId = ULConfig.getConfigJsonObject().get("s_sdk_pay_uc_gameid").asString();
        ParamInfo gameParamInfo = new ParamInfo();
        gameParamInfo.setGameId(Integer.parseInt(gameId));
        if (ULTool.isLandscape(NorroViaManager.getGameActivity())) {
            gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);
        } else {
            gameParamInfo.setOrientation(UCOrientation.PORTRAIT);
        }
        SDKParams sdkParams = new SDKParams();
        //将第三方参数通过sdkparams统一传入sdk
        sdkParams.put("gameParams", gameParamInfo);

        // isInit changes only through the receiver, so if this throws, isInit stays false and
        // later pay requests fail at once.
        try {
            UCGameSdk.defaultSdk().initSdk(NorroViaManager.getGameActivity(), sdkParams);
        } catch (AliLackActivityException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onDisposeModule() {
        ULLog.i(TAG, "onDisposeModule");
        ucPayInfoObj = null;
        if (eventReceiver != null) {
            UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
        }
        isInit = false;
        mParms = null;
        exitParams = null;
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
    public JsonObject onResultChannelInfo(JsonObject options) {
        // The method works by changing options in place; its null return carries no data.
        options.set("isThirdExit", true);
        JsonObject payInfo1 = ULTool.GetJsonValObject(options, "payInfo", null);
        if (payInfo1 != null) {
            options.set("payInfo", ULTool.mergeJson(payInfo1, getPayInfoObj(), false));
        } else if (getPayInfoObj() != null) {
            options.set("payInfo", getPayInfoObj());
        }
        return null;
    }

    @Override
    public JsonObject getPayInfoObj() {
        // A null cache is rebuilt on every call, including when the build below leaves it null.
        if (ucPayInfoObj == null) {
            ucPayInfoObj = ULTool.GetJsonValObject(ULConfig.getConfigJsonObject(), getChannelPayInfoObjKey(), null);

            JsonObject basePayInfoObj = getBasePayInfo();

            if (basePayInfoObj == null) {
                return ucPayInfoObj;
            } else {
                //过滤掉 payPolicy 为 2 的计费点
                JsonObject basePayInfoObjClone = JsonObject.readFrom(basePayInfoObj.toString());
                List<String> needToRemovePayId = new ArrayList<>();
                for (JsonObject.Member member : basePayInfoObjClone) {
                    JsonObject payInfoObj = member.getValue().asObject();
                    String payPolicy = ULTool.GetJsonVal(payInfoObj, "payPolicy", "");
                    if ("2".equals(payPolicy)) {
                        needToRemovePayId.add(member.getName());
                    }
                }
                for (String id : needToRemovePayId) {
                    basePayInfoObjClone.remove(id);
                }

                if (ucPayInfoObj == null) {
                    // This copy is returned but not cached, so it is rebuilt on the next call.
                    return basePayInfoObjClone;
                } else {
                    // The channel table is replaced by the filtered base copy when it has no keys
                    // or its first key is "0"; otherwise the channel table wins.
                    if (ucPayInfoObj.names().size() < 1 || "0".equals(ucPayInfoObj.names().get(0))) {
                        return ucPayInfoObj = basePayInfoObjClone;
                    } else {
                        return ucPayInfoObj;
                    }
                }
            }

        } else {
            return ucPayInfoObj;
        }
    }

    @Override
    public void onPayResult(payState state) {

    }

    @Override
    public void onExitGameResult(exitState state) {

    }

    @Override
    public void onOpenPay(final JsonValue parms) {
        // The posted work runs on the main thread, whatever thread called onOpenPay.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isInit) {
                    ULLog.e(TAG, "sdk初始化失败,无法调用支付功能。");
                    // Fails early with the request's own isStopDispatch and leaves mParms
                    // untouched.
                    payResult(payState.payFailed, parms, ULTool.GetJsonValBoolean(parms.asObject(), "isStopDispatch", false));
                    return;
                }
                // 调起sdk支付
                try {
                    mParms = parms.asObject();
                    isStopDispatch = ULTool.GetJsonValBoolean(mParms, "isStopDispatch", false);

                    // The request must carry a string payId; a missing one raises an exception
                    // that none of the catches below handle.
                    String payId = mParms.get("payId").asString();
                    JsonObject payInfo = ULTool.GetJsonValObject(getPayInfoObj(), payId, null);
                    String proNum = ULTool.GetJsonVal(payInfo, "payCode", "");
                    String pmPrice = ULTool.GetJsonVal(payInfo, "price", "0");
                    mPrice = pmPrice;
                    // A price of "600" gives "6.0" and "1" gives "0.01". A non-numeric price
                    // throws NumberFormatException, which the IllegalArgumentException catch turns
                    // into payFailed.
                    String ptPrice = (Float.valueOf(pmPrice) / 100f) + "";
                    String proName = ULTool.GetJsonVal(payInfo, "proName", "");
                    String appname = ULTool.getApplicationName(NorroViaManager.getGameActivity());

                    SDKParams sdkParams = new SDKParams();
                    sdkParams.put("app_name", appname);
                    sdkParams.put("product_name", proName);
                    sdkParams.put("order_amount", ptPrice);
                    sdkParams.put("attach_info", "ATTACHINFOtest");
                    // The order id is the current time in milliseconds.
                    sdkParams.put("cp_order_id", System.currentTimeMillis() + "");

                    UCGameSdk.defaultSdk().pay(NorroViaManager.getGameActivity(), sdkParams);
                } catch (IllegalArgumentException e2) {
                    e2.printStackTrace();
                    payResult(payState.payFailed, mParms, isStopDispatch);
                } catch (AliNotInitException e2) {
                    e2.printStackTrace();
                    payResult(payState.payFailed, mParms, isStopDispatch);
                } catch (AliLackActivityException e2) {
                    e2.printStackTrace();
                    payResult(payState.payFailed, mParms, isStopDispatch);
                }
            }
        });

    }

    @Override
    public void onExitGame(final JsonValue parms) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Stored before the exit dialog so the exit handlers report against this request.
                exitParams = parms;
                try {
                    UCGameSdk.defaultSdk().exit(NorroViaManager.getGameActivity(), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onOpenMoreGame(JsonValue parms) {

    }

    @Override
    public String getChannelPayInfoObjKey() {
        // Config key for the channel's own pay-point table, read by getPayInfoObj.
        return "o_sdk_pay_uc_pay_info";
    }


    private SDKEventReceiver eventReceiver = new SDKEventReceiver() {
        // 初始化成功回调
        @Subscribe(event = 1)
        private void onInitSucc() {
            ULLog.i(TAG, "初始化成功");
            isInit = true;
        }

        // 初始化失败回调
        @Subscribe(event = 2)
        private void onInitFailed(String msg) {
            ULLog.e(TAG, "初始化失败:" + "" + msg);
            isInit = false;
        }

        @Subscribe(event = 7)
        private void onPaySucc(Bundle data) {
            ULLog.i(TAG, "onPaySucc:" + data.getString("response"));
            data.putString("result", "00");
            payResult(payState.paySuccess, mParms, isStopDispatch);
        }

        @Subscribe(event = 8)
        private void onPayFailed(String msg) {
            ULLog.e(TAG, "支付失败: msg = " + msg);
            payResult(payState.payFailed, mParms, isStopDispatch);
            // Only failure also dispatches eventOpenUcPayCallBack, with the SDK's message as data.
            ULEventDispatcher.getInstance().dispatchEventWith("eventOpenUcPayCallBack", msg);
        }

        @Subscribe(event = 15)
        private void onExit(String msg) {
            // 退出游戏，此时可以结束游戏进程
            ULLog.i(TAG, "退出游戏，此时可以结束游戏进程");
            // Event 15 reports exitConfirm and event 16 reports exitCancel, both with the stored
            // exitParams.
            exitGameResult(exitState.exitConfirm, exitParams);
        }

        @Subscribe(event = 16)
        private void onExitCanceled(String msg) {
            // 取消退出游戏
            ULLog.i(TAG, "取消退出游戏");
            exitGameResult(exitState.exitCancel, exitParams);
        }
    };
}
