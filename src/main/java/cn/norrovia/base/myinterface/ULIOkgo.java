/*
 * Result callback for HTTP requests; ULOkgoUtils calls it on the main thread, with the body text
 * as the object.
 */
package cn.norrovia.base.myinterface;

import okhttp3.Call;
import okhttp3.Response;

public interface ULIOkgo {

    void onSuccess(Object t, Call call, Response response);

    void onError(Call call, Response response, Exception e);
}
