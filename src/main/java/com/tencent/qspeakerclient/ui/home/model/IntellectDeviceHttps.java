/*
 * Sends the home screen's device requests as HTTP GETs through the xUtils client and returns the
 * raw response body to a listener. Every request is built by createRequestParams, which adds the
 * session identity (tinyId, and A2 as hex) and appId; the request methods then add their own data
 * parameter where they need one. sendGetRequest wraps the caller's listener in a
 * RequestCommonCallback, which calls back into notifyRequestSuccess or notifyRequestError here.
 * EntityCallback is the listener the model uses: it parses the body into an entity and passes it
 * to a subclass's handleEntity.
 */
package com.tencent.qspeakerclient.ui.home.model;

import android.text.TextUtils;

import com.tencent.device.JNICallCenter.TencentIMEngine;
import com.tencent.qspeakerclient.ui.remind.JsonUtils;
import com.tencent.qspeakerclient.util.AppConfig;
import com.tencent.qspeakerclient.util.LogUtil;

import java.lang.reflect.Type;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class IntellectDeviceHttps {

    /**
     * Sent as the appId query parameter on every request.
     */
    private static final String APP_ID = "YOUR_APP_ID";

    /* Http请求监听 */
    public interface RequestCallResultListener {
        /**
         * onSuccess gets the raw response body; onError gets the exception reported by the HTTP
         * client, passed through unchanged.
         */
        void onSuccess(String json);

        void onError(Throwable error);
    }

    public IntellectDeviceHttps() {
    }

    /**
     * 发现可用设备 (RequestString - 后做json转换)
     */
    public void requestDiscoveryDevice(RequestCallResultListener listener) {
        String url = "https://xiaowei.qcloud.com/cgi-bin/app/smarthome_discovery";
        RequestParams params = createRequestParams(url);
        sendGetRequest(params, listener);
    }

    /**
     * 查询我的设备 (RequestString - 后做json转换)
     */
    public void requestQueryDevice(RequestCallResultListener listener) {
        String url = "https://xiaowei.qcloud.com/cgi-bin/app/query_mydevicesandgroup";
        RequestParams params = createRequestParams(url);
        sendGetRequest(params, listener);
    }

    /**
     * 修改用户设备Name (RequestString - 后做json转换)
     */
    public void updateDevice(String data, RequestCallResultListener listener) {
        LogUtil.log("IntellectDeviceHttps",
                "requestUpdateDeviceName() data => " + data);
        String url = "https://xiaowei.qcloud.com/cgi-bin/app/update_device";
        RequestParams params = createRequestParams(url);
        // data is a JSON string built by the caller and travels as a query parameter, because
        // every request here is a GET.
        params.addQueryStringParameter("data", data);
        sendGetRequest(params, listener);
    }

    /**
     * 添加,修改,删除群组 (RequestString - 后做json转换); action is add_group, update_group or delete_group
     */
    public void updateGroup(String action, String data, RequestCallResultListener listener) {
        LogUtil.log("IntellectDeviceHttps",
                "updateGroup() action => " + action + ",data => " + data);
        // The action string is appended unchanged as the last path segment, so the caller's
        // argument chooses the endpoint.
        String url = "https://xiaowei.qcloud.com/cgi-bin/app/" + action;
        RequestParams params = createRequestParams(url);
        params.addQueryStringParameter("data", data);
        sendGetRequest(params, listener);
    }

    private RequestParams createRequestParams(String url) {
        // Both identity values are read from the engine each time a request is built rather than
        // cached here.
        String a2Value = bytesToHex(TencentIMEngine.getA2());
        String tinyId = String.valueOf(TencentIMEngine.getSelfUin());
        RequestParams params = new RequestParams(AppConfig.serverUrl(url));
        params.addQueryStringParameter("tinyId", tinyId);
        params.addQueryStringParameter("A2", a2Value);
        params.addQueryStringParameter("appId", APP_ID);
        LogUtil.log("IntellectDeviceHttps",
                "newRequestParams() tinyId > " + tinyId
                        + ",appId > " + APP_ID);
        return params;
    }

    /**
     * Each byte becomes two lowercase hex digits, negative bytes included: {0x0A, -1} gives
     * "0aff", and an empty array gives "".
     */
    private String bytesToHex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte aData : data) {
            sb.append(String.format("%02x", aData));
        }
        return sb.toString();
    }

    /* 预处理请求 (request) & 监听 (listener) */
    private void sendGetRequest(RequestParams params, RequestCallResultListener listener) {
        // The wrapper routes the client's result back through the null-checked notify methods
        // below.
        RequestCommonCallback callback = new RequestCommonCallback(this, listener);
        x.http().get(params, callback);
    }

    /**
     * Called by RequestCommonCallback; with a null listener the response is logged and dropped.
     */
    void notifyRequestSuccess(RequestCallResultListener listener, String json) {
        if (listener == null) {
            LogUtil.log("IntellectDeviceHttps",
                    "notifyRequestCallSuccess() listener == null.");
            return;
        }
        listener.onSuccess(json);
    }

    void notifyRequestError(RequestCallResultListener listener, Throwable throwable) {
        if (listener == null) {
            LogUtil.log("IntellectDeviceHttps",
                    "notifyRequestCallError() listener == null.");
            return;
        }
        listener.onError(throwable);
    }

    /************************************* RequestCallResultListener *************************************/

    /* 数据转化成Entity处理 */
    public static abstract class EntityCallback<T> implements RequestCallResultListener {

        /**
         * Each constructor sets one of these two fields and leaves the other null; onSuccess tries
         * entityClass first.
         */
        private Class<T> entityClass;
        private Type entityType;

        public EntityCallback(Class<T> entityClass) {
            this.entityClass = entityClass;
        }

        public EntityCallback(Type entityType) {
            this.entityType = entityType;
        }

        abstract void handleEntity(T entity);

        @Override
        public void onSuccess(String json) {
            // An empty body returns here, so handleEntity is not called and the subclass gets no
            // notice at all.
            if (TextUtils.isEmpty(json)) {
                LogUtil.log("Intellect OnRequestCallResultListener",
                        "onRequestCallSuccess() TextUtils.isEmpty(json).");
                return;
            }
            LogUtil.log("Intellect OnRequestCallResultListener",
                    "onRequestCallSuccess() json => " + json);
            T entity = null;
            if (entityClass != null) {
                entity = JsonUtils.getConvertJsonToBean(json, entityClass);
            } else if (entityType != null) {
                entity = JsonUtils.getConvertJsonToBean(json, entityType);
            }
            // entity stays null when neither field is set, and handleEntity receives it as is,
            // which is why every subclass in the model checks for null.
            handleEntity(entity);
        }

        @Override
        public void onError(Throwable throwable) {
            if (throwable == null) {
                LogUtil.log("Intellect OnRequestCallResultListener",
                        "onRequestCallError() throwable == null.");
                return;
            }
            // Errors are only printed; handleEntity is not called, so the model's listeners hear
            // nothing about a failed request.
            throwable.printStackTrace();
        }
    }

}
