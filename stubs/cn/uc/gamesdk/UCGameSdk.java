package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;

/** Stand-in for the UC game SDK: a pay answers unpaid, an exit confirmed, unless a test sets the next. */
public class UCGameSdk {

    public static boolean testNextPayPaid;
    public static boolean testNextExitCancelled;

    private static final UCGameSdk sdk = new UCGameSdk();
    private SDKEventReceiver receiver;
    private boolean inited;

    public static UCGameSdk defaultSdk() {
        return sdk;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        this.receiver = receiver;
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        this.receiver = null;
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        inited = ((ParamInfo) params.get("gameParams")).getGameId() > 0;
        post(inited ? 1 : 2, "invalid game id");
    }

    /**
     * Answers at once with a paid or unpaid result chosen by testNextPayPaid, with none of the
     * real SDK's payment screen.
     */
    public void pay(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        if (!inited) {
            throw new AliNotInitException();
        }
        if (activity == null) {
            throw new AliLackActivityException();
        }
        String amount = (String) params.get("order_amount");
        if (!(Float.parseFloat(amount) > 0)) {
            throw new IllegalArgumentException("order_amount " + amount);
        }
        Bundle paid = new Bundle();
        paid.putString("response", "order_amount=" + amount + "&product_name=" + params.get("product_name"));
        post(testNextPayPaid ? 7 : 8, testNextPayPaid ? paid : "unpaid");
        testNextPayPaid = false;
    }

    /**
     * Posts confirm or cancel directly, without the exit dialog the real SDK shows.
     */
    public void exit(Activity activity, SDKParams params) {
        post(testNextExitCancelled ? 16 : 15, "exit");
        testNextExitCancelled = false;
    }

    private void post(int event, Object arg) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (Method method : receiver == null ? new Method[0] : receiver.getClass().getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe != null && subscribe.event() == event) {
                    method.setAccessible(true);
                    try {
                        method.invoke(receiver, method.getParameterTypes().length == 0 ? new Object[0] : new Object[]{arg});
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        });
    }
}
