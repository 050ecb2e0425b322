/*
 * Static helpers that send add, update and delete requests for a device alarm through TDAIAudio.
 * Each method checks that the alarm is non-null and the network is up, then logs the alarm's
 * fields. It converts the alarm to JSON with JsonUtils, wraps it with the device id in a
 * TXNewAIAudioAlarmInfo and issues the request. The boolean result only says whether the request
 * was issued; the outcome arrives later in a callback, which only the add uses, to keep the id
 * the server gives the new alarm.
 */
package com.tencent.qspeakerclient.ui.remind;

import android.content.Context;
import android.widget.Toast;

import com.tencent.device.appsdk.TDAIAudio;
import com.tencent.device.info.TXAIAudioAlarmInfo;
import com.tencent.device.info.TXNewAIAudioAlarmInfo;
import com.tencent.qspeakerclient.util.LogUtil;
import com.tencent.qspeakerclient.util.NetworkUtils;

public class RemindCRUD {

    private static final String TAG = "RemindCRUD";

    /**
     * 删除提醒
     */
    public static boolean deleteAlarm(long deviceId, TXAIAudioAlarmInfo alarmInfo, Context context) {
        // false means nothing was sent, either because the alarm was null or because there was no
        // network.
        boolean ret = false;
        if (alarmInfo == null) {
            LogUtil.error(TAG, "deleteAlarm() alarmInfo is null");
            return ret;
        }

        if (!NetworkUtils.isNetworkAvailable(context)) {
            LogUtil.error(TAG, "deleteAlarm() isNetworkAvailable = false");
            // The toast tells the user why nothing happened, since the caller only gets false.
            // Toast needs a thread with a Looper, normally the main thread.
            Toast.makeText(context, "网络不可用，请检查网络", Toast.LENGTH_LONG).show();
            return ret;
        }

        LogUtil.info(TAG,String.format("deleteAlarm(din=%s,alarmInfo=%s).",
                deviceId, getTXAIAudioAlarmInfoValue(alarmInfo)));

        // The alarm travels as JSON inside the new info type, together with the device id.
        String jsonStr = JsonUtils
                .getConvertBeanToJson(alarmInfo);
        TDAIAudio.deleteAlarm(deviceId,
                new TXNewAIAudioAlarmInfo(deviceId, jsonStr),
                new TDAIAudio.IOnEditAlarmCallback() {
                    @Override
                    public void onResult(int retCode, String retInfo,
                                         long appId, long deviceId, int type) {
                    }
                });
        // Set as soon as the request is handed off, before the callback reports retCode, so true
        // does not mean the device accepted the delete.
        ret = true;
        return ret;
    }

    /**
     * 更新提醒
     */
    public static boolean updateAlarm(long deviceId, int operationType,
                                      TXAIAudioAlarmInfo alarmInfo, Context context) {
        boolean ret = false;
        if (alarmInfo == null) {
            LogUtil.error(TAG, "updateAlarm() alarmInfo is null");
            return ret;
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            LogUtil.error(TAG, "updateAlarm() isNetworkAvailable = false");
            Toast.makeText(context, "网络不可用，请检查网络", Toast.LENGTH_LONG).show();
            return ret;
        }

        // operationType is only logged, under the label oldType; it is not passed on to TDAIAudio.
        LogUtil.info(TAG,String.format("updateAlarm(din=%s,oldType=%s,alarmInfo=%s).",
                deviceId,operationType,getTXAIAudioAlarmInfoValue(alarmInfo)));

        String jsonStr = JsonUtils.getConvertBeanToJson(alarmInfo);

        TDAIAudio.updateAlarm(deviceId,
                new TXNewAIAudioAlarmInfo(deviceId, jsonStr),
                new TDAIAudio.IOnEditAlarmCallback() {
                    @Override
                    public void onResult(int retCode, String retInfo,
                                         long appId, long deviceId, int type) {
                    }
                });
        // As with delete, true is returned before any result from the device arrives.
        ret = true;
        return ret;
    }


    /**
     * 添加提醒
     */
    public static boolean addAlarm(long deviceId, TXAIAudioAlarmInfo alarmInfo, Context context) {
        boolean ret = false;
        if (alarmInfo == null) {
            LogUtil.error(TAG, "addAlarm() alarmInfo is null");
            return ret;
        }

        if (!NetworkUtils.isNetworkAvailable(context)) {
            LogUtil.error(TAG, "addAlarm() isNetworkAvailable = false");
            Toast.makeText(context, "网络不可用，请检查网络", Toast.LENGTH_LONG).show();
            return ret;
        }

        LogUtil.info(TAG,String.format("addAlarm(din=%s,alarmInfo=%s).",
                deviceId,getTXAIAudioAlarmInfoValue(alarmInfo)));
        LogUtil.info(TAG,String.format("deleteAlarm(din=%s,alarmInfo=%s).",
                deviceId,getTXAIAudioAlarmInfoValue(alarmInfo)));

        // The same JSON wrapping as update and delete, so all three requests carry the alarm in
        // one form.
        String jsonStr = JsonUtils.getConvertBeanToJson(alarmInfo);
        TDAIAudio.addAlarm(deviceId,
                new TXNewAIAudioAlarmInfo(deviceId, jsonStr),
                new TDAIAudio.IOnEditAlarmCallback() {
                    @Override
                    public void onResult(int retCode, String retInfo,
                                         long appId, long deviceId, int type) {
                        // The fourth value is the id the server gave the new alarm; later updates
                        // and deletes name the alarm by it.
                        if (retCode == 0) {
                            alarmInfo.mId = deviceId;
                        }
                    }
                });
        // true only means the add request was handed to TDAIAudio.
        ret = true;
        return ret;
    }


    /**
     * Builds a one-line name=value dump of the alarm's id, clock key, type, time, week and
     * description for the log calls. info is dereferenced without a check, which relies on every
     * caller rejecting null first.
     */
    private static String getTXAIAudioAlarmInfoValue(TXAIAudioAlarmInfo info) {
        StringBuffer sb = new StringBuffer();
        sb.append("alarmInfo.mId").append("=").append(info.mId).append(",");
        sb.append("alarmInfo.mClockKey").append("=").append(info.mClockKey).append(",");
        sb.append("alarmInfo.mType").append("=").append(info.mType).append(",");
        sb.append("alarmInfo.mTime").append("=").append(info.mTime).append(",");
        sb.append("alarmInfo.mWeek").append("=").append(info.mWeek).append(",");
        sb.append("alarmInfo.mDesc").append("=").append(info.mDesc);
        return sb.toString();
    }
}
