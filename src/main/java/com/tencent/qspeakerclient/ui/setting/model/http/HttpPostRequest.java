/*
 * Sends the prepared request as an HTTP POST through xUtils. Response text and errors go to the
 * listener through the base class's notify methods, which tolerate a null listener.
 */
package com.tencent.qspeakerclient.ui.setting.model.http;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpPostRequest extends AbsHttpRequest {
    private static final String TAG = "HttpPostRequest";

    @Override
    protected void request(RequestParams requestParams, final HttpRequestResultListener listener) {
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                notifyRequestSuccess(listener, result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                notifyRequestFail(listener, ex);
            }

            // A cancelled request calls neither listener method, and onFinished adds nothing after
            // a success or a failure.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
