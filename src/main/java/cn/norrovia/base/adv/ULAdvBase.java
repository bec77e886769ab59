/*
 * Module base for ad networks, adding an init-state report and a hook to attach listeners.
 */
package cn.norrovia.base.adv;

import cn.norrovia.base.ULModuleBase;

public abstract class ULAdvBase extends ULModuleBase {

    public abstract void notifyInitState(boolean isSuccess);

    public abstract void addListener();
}
