/*
 * Checks the event dispatcher alone, then drives the configured modules through
 * NorroViaManager.JsonAPI and compares the messages sent back to the game for payment, channel
 * info, exit, ads, refused ids and CDK redemption.
 */
package cn.norrovia;

import cdk.CdkServer;
import cn.norrovia.base.ULConfig;
import cn.norrovia.events.ULEventDispatcher;
import cn.uc.gamesdk.UCGameSdk;

import com.eclipsesource.json.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ModulesTest extends GameRun {

    private static final String PAY_1 = "{\"payId\":\"1\"}";
    private static final String VIDEO = "{\"advertiser\":\"Uc\",\"type\":\"Video\",\"param\":\"reward\"}";
    private static final String USE_GIFT = "{\"cdkStr\":\"GIFT\"}";

    /**
     * The two listeners at 5 run before the one at 0; the first appends "high!" and the second
     * stops the event, so "low" never runs. An unregistered type answers false.
     */
    @Test
    public void dispatcherRunsHigherPriorityFirstUntilStoppedAndAnswersWhetherListened() {
        StringBuilder called = new StringBuilder();
        ULEventDispatcher dispatcher = ULEventDispatcher.getInstance();
        dispatcher.addEventListener("order", 0, evt -> called.append("low"));
        dispatcher.addEventListener("order", 5, evt -> called.append("high" + evt.data));
        dispatcher.addEventListener("order", 5, evt -> evt.stopImmediatePropagation());
        assertTrue(dispatcher.dispatchEventWith("order", "!"));
        assertEquals("high!", called.toString());
        assertFalse(dispatcher.dispatchEventWith("unheard", null));
    }

    @Test
    public void ucPaysAndChannelInfoUseTableWithoutPolicy2() {
        start();
        api("/c/openPay", PAY_1);
        api("/c/openPay", PAY_1);
        assertEquals("[payFailed, payFailed]", sent("result"));
        JsonObject info = JsonObject.readFrom(api("/c/getChannelInfo", "{}"));
        assertTrue(info.get("isThirdExit").asBoolean());
        assertEquals("[1]", info.get("payInfo").asObject().names().toString());
    }

    /**
     * The first exit is confirmed and keeps the request's scene; the second is cancelled through
     * testNextExitCancelled. The SDK exit after destroy must add no third message.
     */
    @Test
    public void ucExitConfirmedOrCancelledAndDisposedHearsNoMore() {
        start();
        api("/c/exitGame", "{\"scene\":\"menu\"}");
        UCGameSdk.testNextExitCancelled = true;
        api("/c/exitGame", "{}");
        game.destroy();
        // Keeps stop from destroying the activity a second time.
        game = null;
        UCGameSdk.defaultSdk().exit(null, null);
        idle();
        assertEquals("[menu, null]", sent("scene"));
        assertEquals("[exitConfirm, exitCancel]", sent("result"));
    }

    @Test
    public void ucPaidAnswerNamesOrderAndStopDispatchKeepsItFromGame() {
        start();
        // Only the first pay is paid, because UCGameSdk resets the flag. The second fails and
        // carries isStopDispatch, so only one result reaches the game.
        UCGameSdk.testNextPayPaid = true;
        api("/c/openPay", PAY_1);
        api("/c/openPay", "{\"payId\":\"1\",\"isStopDispatch\":true}");
        assertTrue(logged("ULUc", "onPaySucc:order_amount=6.0&product_name=60 Gold"));
        assertTrue(logged("ULUc", "支付失败"));
        assertEquals("[paySuccess]", sent("result"));
    }

    @Test
    public void advVideoIsShownToTheEnd() {
        start();
        api("/c/showAdv", VIDEO);
        // A video ad reports three events, each as its own message.
        assertEquals("[shown, completed, closed]", sent("result"));
    }

    @Test
    public void refusedIdsFailPayAndShowAndUnknownAdParamToasts() {
        // UCGameSdk needs a game id above 0 and NGASDK rejects appId "0", so both the pay and the
        // first ad fail. The "none" param sends nothing and only shows a toast.
        ULConfig.getConfigJsonObject().set("s_sdk_pay_uc_gameid", "0").set("s_sdk_adv_uc_appid", "0");
        start();
        api("/c/openPay", PAY_1);
        api("/c/showAdv", VIDEO);
        api("/c/showAdv", VIDEO.replace("reward", "none"));
        assertEquals("[payFailed, failed]", sent("result"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("该参数无对应的广告对象"));
    }

    @Test
    public void cdkHeldCodeBringsRewardsOnceAndNoServerIsLogged() throws Exception {
        // The server holds GIFT once; port 0 lets the system choose a free port, which is read
        // back for the URL.
        HttpServer server = CdkServer.start(0, new HashMap<>(Collections.singletonMap("GIFT", "[{\"item\":\"gold\"}]")));
        ULConfig.getConfigJsonObject().set("s_sdk_common_cdk_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/commoncdk/usecdk");
        start();
        api("/c/useCdkey", USE_GIFT);
        // The answer comes from OkHttp's worker thread, so await polls until each message arrives.
        await(250, () -> toGame.size() == 1);
        api("/c/useCdkey", USE_GIFT);
        await(250, () -> toGame.size() == 2);
        // With the server stopped, the third use only logs and sends no message.
        server.stop(0);
        api("/c/useCdkey", USE_GIFT);
        assertTrue(await(250, () -> logged("ULCdk", "cdk网络请求异常")));
        assertEquals("[1, 2]", sent("code"));
        // The first message carries the rewards as parsed JSON under data.
        assertEquals("{\"code\":\"1\",\"data\":[{\"item\":\"gold\"}]}", toGame.get(0).get("data").toString());
    }
}
