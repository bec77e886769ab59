/*
 * Loads the config when the process starts and follows activity lifecycles: it remembers the last
 * created or resumed activity, and disposes the modules when the activity passed to
 * NorroViaManager.init is destroyed.
 */
package cn.norrovia.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ULApplication extends Application implements Application.ActivityLifecycleCallbacks {

    private static Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        // The config is read before any activity exists, so it is ready when NorroViaManager.init
        // reads it.
        ULConfig.init(this);
        registerActivityLifecycleCallbacks(this);
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the game activity triggers disposal; other activities coming and going leave the
        // modules alive.
        if (activity == NorroViaManager.getGameActivity()) {
            NorroViaManager.disposeModules();
        }
    }
}
