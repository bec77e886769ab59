/*
 * Base for Robolectric tests that drive the library as a game would. start creates an activity and
 * runs NorroViaManager.init with a listener that records every message sent to the game. The
 * helpers send requests and flush the main looper so posted callbacks run. After each test the
 * activity is destroyed, which disposes the modules when ULApplication is the application.
 */
package cn.norrovia;

import android.app.Activity;

import cn.norrovia.base.NorroViaManager;

import com.eclipsesource.json.JsonObject;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public abstract class GameRun {

    final List<JsonObject> toGame = new ArrayList<>();
    ActivityController<Activity> game;

    void start() {
        game = Robolectric.buildActivity(Activity.class).setup();
        NorroViaManager.init(game.get(), evt -> {
            System.out.println("to game: " + evt.data);
            toGame.add((JsonObject) evt.data);
        });
        idle();
    }

    String api(String cmd, String data) {
        // data is pasted in raw and must be JSON text, e.g. "/c/openPay" with {"payId":"1"} gives
        // {"cmd":"/c/openPay","data":{"payId":"1"}}. Idling afterwards delivers results the SDK
        // classes post to the main looper.
        String answer = NorroViaManager.JsonAPI("{\"cmd\":\"" + cmd + "\",\"data\":" + data + "}");
        idle();
        return answer;
    }

    String sent(String key) {
        // Lists one field of each message's data in arrival order, with null where it is missing,
        // e.g. "[payFailed, payFailed]".
        return toGame.stream().map(rpc -> rpc.get("data").asObject().getString(key, null)).collect(Collectors.toList()).toString();
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /**
     * Polls up to rounds times, 20 ms apart, flushing the looper each time, for work that finishes
     * on other threads, and returns the last check.
     */
    static boolean await(int rounds, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        return done.getAsBoolean();
    }

    static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    @After
    public void stop() {
        if (game != null) {
            game.destroy();
        }
    }
}
