/*
 * Builds a feedback request from the user's FeedbackBean plus login, device and per-install
 * identifiers. It serializes the request to JSON and sends it as the single "reqdata" parameter of
 * an HTTP GET, then reports the reply to a listener. obtainUUIDValue supplies an install id kept
 * in SharedPreferences. The response callback parses the reply into SubmitEntity: code 0 means
 * success, and other codes fail with the server's code and message. An empty or unparseable body,
 * or a transport failure, fails locally with -1 and an empty message. Both notify helpers drop the
 * callback when the listener is null.
 */
package com.tencent.qspeakerclient.ui.setting.model.feedback;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.device.JNICallCenter.TencentIMEngine;
import com.tencent.qspeakerclient.QSApplication;
import com.tencent.qspeakerclient.ui.login.model.LoginModel;
import com.tencent.qspeakerclient.ui.remind.JsonUtils;
import com.tencent.qspeakerclient.ui.setting.DevicesInfoHandler;
import com.tencent.qspeakerclient.ui.setting.model.http.HttpGetRequest;
import com.tencent.qspeakerclient.ui.setting.model.http.IHttpRequest;
import com.tencent.qspeakerclient.util.AppConfig;
import com.tencent.qspeakerclient.util.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 意见反馈页面的业务逻辑层
 */

public class FeedbackModel implements IFeedbackModel {

    private static final String TAG = "FeedbackModel";

    /**
     * Shared instance for instance(); volatile makes the double-checked locking see a fully built
     * object.
     */
    private static volatile IFeedbackModel INSTANCE = null;

    private static final String FEED_BACK_URL = "https://feedback.example/Feedback";
    private static final String PARAM_KEY_REQ_DATA = "reqdata";

    private static final String UUID_DEF_VALUE = "";
    private static final String UUID_VALUE_CONFIG = "uuid_value_config";
    private static final String UUID_VALUE = "uuid_value";
    /**
     * Cache of the last install id read or generated; each obtainUUIDValue call overwrites it from
     * preferences.
     */
    private String mUUIDValue = UUID_DEF_VALUE;

    /**
     * The private constructor leaves instance() as the only way to obtain a FeedbackModel.
     */
    private FeedbackModel() {}

    public static IFeedbackModel instance() {

        if (INSTANCE == null) {
            // The lock is the IFeedbackModel class object; both checks run against INSTANCE so at
            // most one FeedbackModel is created.
            synchronized (IFeedbackModel.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FeedbackModel();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void submitFeedback(
            FeedbackBean feedbackBean, final OnFeedbackSubmitListener listener) {

        // A null bean returns silently, so the listener is never called and the caller gets no
        // callback at all.
        if (feedbackBean == null) {
            LogUtil.debug(TAG, "submitFeedback() bean == null.");
            return;
        }

        // openid stays empty unless the login place is 1 or 2.
        String openid = "";

        int loginPlace = LoginModel.instance(QSApplication.getInstance()).getLoginPlace();
        String openkey = LoginModel.instance(QSApplication.getInstance()).getAccessToken();

        // Login place 1 selects the QQ app-id string and 2 the WX one; for example, a login place
        // of 0 sends openid "".
        if (loginPlace == 1) {
            openid = "YOUR_QQ_APP_ID";
        }
        else if (loginPlace == 2) {
            openid = "YOUR_WX_APP_ID";
        }

        // Null when QSApplication has no instance, in which case the request carries a null uuid.
        String uuidValue = obtainUUIDValue();
        String tinyid = String.valueOf(TencentIMEngine.getSelfUin());
        // The current device's din is sent as its decimal string form.
        String din = String.valueOf(DevicesInfoHandler.getInstance().getCurrentDin());

        RequestFeedbackBean feedback = new RequestFeedbackBean();
        feedback.setNickname(feedbackBean.getName());
        // The single contact field fills both phone and qq, so the server receives the same text
        // in two fields.
        feedback.setPhone(feedbackBean.getContact());
        feedback.setQq(feedbackBean.getContact());
        feedback.setFeedback(feedbackBean.getContent());
        feedback.setOpenid(openid);
        feedback.setOpenkey(openkey);
        feedback.setUuid(uuidValue);
        feedback.setTinyid(tinyid);
        feedback.setDin(din);

        // Goes through RequestFeedbackBean.toString, which masks openkey but logs every other
        // field.
        LogUtil.debug(TAG, "submitFeedback request param => " + feedback.toString());

        String json = JsonUtils.getConvertBeanToJson(feedback);

        Map<String, Object> httpParam = new HashMap<>();
        // The whole request travels as one JSON string under the reqdata key rather than as
        // separate query parameters.
        httpParam.put(PARAM_KEY_REQ_DATA, json);

        new HttpGetRequest().request(AppConfig.serverUrl(FEED_BACK_URL), httpParam, new IHttpRequest.HttpRequestResultListener() {
            @Override
            public void onRequestSuccess(String result) {

                // An empty body or JSON that fails to parse is reported to the listener as a
                // failure with code -1 and an empty message.
                if (TextUtils.isEmpty(result)) {
                    LogUtil.debug(TAG, "onRequestSuccess() TextUtils.isEmpty(result).");
                    notifySubmitFail(listener, -1, "");
                    return;
                }

                SubmitEntity entity = JsonUtils
                        .getConvertJsonToBean(result, SubmitEntity.class);

                if (entity == null) {
                    LogUtil.debug(TAG, "onRequestSuccess() entity == null.");
                    notifySubmitFail(listener, -1, "");
                    return;
                }

                LogUtil.debug(TAG, "submitFeedback onRequestSuccess() result => " + result);

                // Only code 0 counts as success; any other server code is passed through unchanged
                // with the server's message.
                if (entity.getCode() == 0) {
                    notifySubmitSuccess(listener);
                }
                else {
                    notifySubmitFail(listener, entity.getCode(), entity.getMessage());
                }
            }

            @Override
            public void onRequestFail(Throwable cause) {

                // Transport errors are logged with their cause but reach the listener as the same
                // -1 and empty message used for a bad body.
                LogUtil.error(TAG, "onRequestFail()", cause);
                notifySubmitFail(listener, -1, "");
            }
        });
    }

    /**
     * Shared by every failure path; a null listener means the failure is only logged.
     */
    final void notifySubmitFail(
            OnFeedbackSubmitListener listener, int code, String message) {

        if (listener == null) {
            LogUtil.debug(TAG, "notifySubmitFail() listener == null.");
            return;
        }

        listener.onSubmitFail(code, message);
    }

    final void notifySubmitSuccess(OnFeedbackSubmitListener listener) {

        if (listener == null) {
            LogUtil.debug(TAG, "notifySubmitSuccess() listener == null.");
            return;
        }

        listener.onSubmitSuccess();
    }

    /**
     * Returns the stored install id, creating and saving a random UUID string the first time the
     * stored value is missing or empty. Later calls return that same id. Returns null without
     * touching mUUIDValue when the application instance is unavailable.
     */
    private String obtainUUIDValue() {

        Application application = QSApplication.getInstance();

        if (application == null) {
            LogUtil.debug(TAG, "obtainUUIDValue() application == null.");
            return null;
        }

        SharedPreferences preferences =
                application.getSharedPreferences(UUID_VALUE_CONFIG, Context.MODE_PRIVATE);

        mUUIDValue = preferences.getString(UUID_VALUE, UUID_DEF_VALUE);

        if (TextUtils.isEmpty(mUUIDValue)) {
            LogUtil.debug(TAG, "obtainUUIDValue() TextUtils.isEmpty(mUUIDValue).");

            mUUIDValue = String.valueOf(UUID.randomUUID());
            // apply() writes in the background, so the new id is returned before it is on disk.
            preferences.edit().putString(UUID_VALUE, mUUIDValue).apply();
        }

        return mUUIDValue;
    }

    /**
     * Formats each byte as two lowercase hex digits, treating it as unsigned; for example {0x0a,
     * (byte) 0xff} gives "0aff".
     */
    private String bytesToHex(byte[] bytes) {

        StringBuilder result = new StringBuilder();

        for (byte b : bytes) {
            result.append(String.format("%02x", b));
        }

        return result.toString();
    }

    /**
     * Carries the fields submitFeedback collects; submitFeedback turns this bean into the JSON
     * request body.
     */
    private static class RequestFeedbackBean {

        private String nickname;
        private String openid;
        private String openkey;
        private String feedback;
        private String phone;
        private String qq;
        private String uuid;
        private String tinyid;
        private String din;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getOpenid() {
            return openid;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public String getOpenkey() {
            return openkey;
        }

        public void setOpenkey(String openkey) {
            this.openkey = openkey;
        }

        public String getFeedback() {
            return feedback;
        }

        public void setFeedback(String feedback) {
            this.feedback = feedback;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getQq() {
            return qq;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getTinyid() {
            return tinyid;
        }

        public void setTinyid(String tinyid) {
            this.tinyid = tinyid;
        }

        public String getDin() {
            return din;
        }

        public void setDin(String din) {
            this.din = din;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("RequestFeedbackBean{");
            sb.append("nickname='").append(nickname).append('\'');
            sb.append(", openid='").append(openid).append('\'');
            // the access token is masked so it never reaches the log
            sb.append(", openkey='").append(openkey == null ? null : "***").append('\'');
            sb.append(", feedback='").append(feedback).append('\'');
            sb.append(", phone='").append(phone).append('\'');
            sb.append(", qq='").append(qq).append('\'');
            sb.append(", uuid='").append(uuid).append('\'');
            sb.append(", tinyid='").append(tinyid).append('\'');
            sb.append(", din='").append(din).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Target of the reply's JSON parsing, holding the result code and message that decide success
     * or failure.
     */
    static class SubmitEntity {

        private int code;
        private String message;

        private SubmitEntity() {}

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
