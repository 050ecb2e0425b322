/*
 * Sends the prepared request as an HTTP GET through xUtils and passes the response text or the
 * error to the listener through the base class's notify methods.
 */
package com.tencent.qspeakerclient.ui.setting.model.http;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpGetRequest extends AbsHttpRequest {

    @Override
    protected void request(RequestParams requestParams, final HttpRequestResultListener listener) {
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                notifyRequestSuccess(listener, result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                notifyRequestFail(listener, ex);
            }

            // Cancellation and completion are not forwarded, so a cancelled request reaches the
            // listener through neither callback.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

}
