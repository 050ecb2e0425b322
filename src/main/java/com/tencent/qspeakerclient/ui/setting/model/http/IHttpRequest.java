/*
 * Contract for an asynchronous HTTP call: request takes a URL and a parameter map, then reports
 * through HttpRequestResultListener with either the result as text or the failure.
 */
package com.tencent.qspeakerclient.ui.setting.model.http;

import java.util.Map;

public interface IHttpRequest {

    /**
     * 请求结果的回调接口。
     */
    interface HttpRequestResultListener {

        /**
         * 请求成功的回调。
         *
         * @param result 返回值转换为字符串形式的结果。
         */
        void onRequestSuccess(String result);

        /**
         * 请求失败的回调。
         */
        void onRequestFail(Throwable ex);
    }

    /**
     * 请求的入口。
     */
    void request(String url, Map<String, Object> params, HttpRequestResultListener listener);

}
