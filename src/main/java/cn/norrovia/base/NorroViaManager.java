/*
 * Holds the game activity, the game's callback and the list of modules, and routes JSON requests
 * from the game to them. init must run first: it builds the ad objects, then creates each class
 * named in the config's "modules" array by reflection, in order, and calls onInitModule on every
 * one. JsonAPI handles four commands itself, mostly by dispatching named events through the shared
 * ULEventDispatcher, and offers any other command to the modules in list order. Answers reach the
 * game through JsonRpcCall, and disposeModules tears everything down when the game activity is
 * destroyed.
 */
package cn.norrovia.base;

import android.app.Activity;

import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.myinterface.ULILifeCycle;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.ArrayList;
import java.util.List;

public class NorroViaManager {

    private static Activity gameActivity;
    private static ULEvent.EventCallBack gameListener;
    /**
     * Filled by init in config order; that order decides which module answers an unhandled command
     * first and which module wins an exit tie.
     */
    private static final List<ULModuleBase> modules = new ArrayList<>();

    public static void init(Activity activity, ULEvent.EventCallBack listener) {
        gameActivity = activity;
        gameListener = listener;
        try {
            ULAdvManager.init(ULConfig.getConfigJsonObject());
            // Relies on ULConfig.init having run before, as ULApplication.onCreate does.
            for (JsonValue name : ULConfig.getConfigJsonObject().get("modules").asArray()) {
                modules.add((ULModuleBase) Class.forName(name.asString()).newInstance());
            }
        } catch (ReflectiveOperationException e) {
            // A missing or unloadable class aborts init; modules already added stay in the list
            // but never get onInitModule.
            throw new IllegalStateException(e);
        }
        // Every module is constructed before any is initialised, so the list is complete when the
        // first onInitModule runs.
        for (ULModuleBase module : modules) {
            module.onInitModule();
        }
    }

    public static Activity getGameActivity() {
        return gameActivity;
    }

    public static String JsonAPI(String request) {
        JsonObject requestObj = JsonObject.readFrom(request);
        JsonValue data = requestObj.get("data");
        ULEventDispatcher dispatcher = ULEventDispatcher.getInstance();
        switch (requestObj.get("cmd").asString()) {
            case "/c/openPay":
                dispatcher.dispatchEventWith("eventShowChannelPay", data);
                // Nothing is answered directly; a pay result reaches the game later through
                // JsonRpcCall.
                return null;
            case "/c/getChannelInfo":
                // Every module may add fields to the same options object, and its return value is
                // ignored; the filled object goes back to the game as JSON text.
                JsonObject options = data.asObject();
                for (ULModuleBase module : modules) {
                    module.onResultChannelInfo(options);
                }
                return options.toString();
            case "/c/exitGame":
                // dispatchEventWith is true whenever a listener is registered for the event,
                // whether or not it handled it. The SDK module with the highest exitPriority then
                // runs the exit; the strict comparison keeps the earlier module on a tie, e.g. two
                // modules at 100 pick the first listed.
                if (dispatcher.dispatchEventWith("eventHasThirdExit", data)) {
                    ULModuleBaseSdk exitModule = null;
                    for (ULModuleBase module : modules) {
                        if (module instanceof ULModuleBaseSdk && (exitModule == null
                                || ((ULModuleBaseSdk) module).ulPriority.exitPriority > exitModule.ulPriority.exitPriority)) {
                            exitModule = (ULModuleBaseSdk) module;
                        }
                    }
                    exitModule.onExitGame(data);
                }
                return null;
            case "/c/showAdv":
                JsonObject advInfo = data.asObject();
                // The event name comes from the request, e.g. advertiser "Uc" and type "Video"
                // give "eventShowUcVideoAdv".
                dispatcher.dispatchEventWith("eventShow" + advInfo.get("advertiser").asString() + advInfo.get("type").asString() + "Adv", advInfo);
                return null;
        }
        // Any other command is offered to each module in turn; the first non-null answer wins, and
        // null means no module took it.
        for (ULModuleBase module : modules) {
            String result = module.onJsonAPI(request);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    public static void JsonRpcCall(String cmd, JsonValue data) {
        // Wraps cmd and data as {"cmd":...,"data":...} and hands it straight to the callback set
        // by init.
        gameListener.callEvent(new ULEvent(new JsonObject().add("cmd", cmd).add("data", data)));
    }

    /**
     * Modules that implement ULILifeCycle get onDestroy before onDisposeModule. Clearing the list
     * and every dispatcher listener means later requests reach no module.
     */
    static void disposeModules() {
        for (ULModuleBase module : modules) {
            if (module instanceof ULILifeCycle) {
                ((ULILifeCycle) module).onDestroy();
            }
            module.onDisposeModule();
        }
        modules.clear();
        ULEventDispatcher.getInstance().removeAllEventListeners();
    }
}
