/*
 * Activity lifecycle callbacks a module can implement; when disposing, NorroViaManager calls
 * onDestroy on such modules before onDisposeModule.
 */
package cn.norrovia.base.myinterface;

import android.content.Intent;
import android.content.res.Configuration;

import cn.norrovia.base.ULModuleBaseSdk;

public interface ULILifeCycle {

    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onRestart();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void onWindowFocusChanged(boolean hasFocus);

    void onAttachedToWindow();

    void onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    ULModuleBaseSdk.sortLoopLevel getSortLevel();
}
