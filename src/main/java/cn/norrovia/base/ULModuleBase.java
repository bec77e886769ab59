/*
 * Contract that every module loaded by NorroViaManager fulfils: setup, teardown, answering
 * unhandled JSON requests, and adding fields to the channel info.
 */
package cn.norrovia.base;

import com.eclipsesource.json.JsonObject;

public abstract class ULModuleBase {

    public abstract void onInitModule();

    public abstract void onDisposeModule();

    public abstract String onJsonAPI(String request);

    public abstract String onJsonRpcCall(String request);

    public abstract JsonObject onResultChannelInfo(JsonObject options);
}
