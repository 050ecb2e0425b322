/*
 * Common base for HTTP calls made through xUtils. The public request(url, params, listener) wraps
 * the URL in RequestParams and copies each non-null map entry in as a query-string parameter. It
 * then hands the result to the subclass's request(RequestParams, listener). Subclasses send the
 * call and report back through notifyRequestSuccess and notifyRequestFail, which skip the listener
 * when none was given.
 */
package com.tencent.qspeakerclient.ui.setting.model.http;

import com.tencent.qspeakerclient.util.LogUtil;

import java.util.Map;
import java.util.Set;

import org.xutils.http.RequestParams;

public abstract class AbsHttpRequest implements IHttpRequest {
    private static final String TAG = "AbsHttpRequest";

    /**
     * 把请求结果成功的回调方式收口处理。
     */
    protected void notifyRequestSuccess(HttpRequestResultListener listener, String result) {
        // With a null listener the outcome is only logged and then dropped.
        if (listener == null) {
            LogUtil.log(TAG, "notifyRequestSuccess() listener == null.");
            return;
        }

        listener.onRequestSuccess(result);
    }

    /**
     * 把请求结果失败的回调方式收口处理。
     */
    protected void notifyRequestFail(HttpRequestResultListener listener,
                                     Throwable ex) {
        if (listener == null) {
            LogUtil.log(TAG, "notifyRequestFail() listener == null.");
            return;
        }

        listener.onRequestFail(ex);
    }

    @Override
    public void request(String url,
                        Map<String, Object> params,
                        HttpRequestResultListener listener) {
        RequestParams requestParams = new RequestParams(url);
        // Parameters are filled in before delegating, because the subclass sends exactly the
        // RequestParams it receives.
        pushHttpParams(requestParams, params);
        request(requestParams, listener);
    }

    /**
     * 把Map转为串连地址参数，都交给xUtils.
     *
     * @param requestParams 引用类型，通过方法，把参数都设置进去。
     * @param params        要设置的参数。
     */
    private void pushHttpParams(RequestParams requestParams, Map<String, Object> params) {
        if (requestParams == null) {
            LogUtil.log(TAG, "pushHttpParams() requestParams == null.");
            return;
        }

        if (params == null || params.isEmpty()) {
            LogUtil.log(TAG, "params == null || params.isEmpty().");
            return;
        }

        Set<Map.Entry<String, Object>> entrySet = params.entrySet();
        for (Map.Entry<String, Object> entry : entrySet) {
            Object value = entry.getValue();
            // 跳过value为null的参数。
            if (value == null) {
                LogUtil.log(TAG, "pushHttpParams() value == null.");
                continue;
            }

            // Values are sent as their toString() text; for example Integer 5 becomes "5" and
            // Boolean true becomes "true".
            requestParams.addQueryStringParameter(entry.getKey(), value.toString());
        }
    }

    /**
     * Subclass hook that sends the prepared request and reports the outcome through
     * notifyRequestSuccess or notifyRequestFail.
     */
    protected abstract void request(RequestParams requestParams, HttpRequestResultListener listener);

}
