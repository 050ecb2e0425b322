/*
 * Handles the device's reply to a start-play request. It parses the JSON in the first data point
 * into the activity's four stream URLs and push event code, starts the live pusher, and then
 * either schedules playback or sets an error player state. Playback starts a second later on the
 * main thread through StartPlayTask, which sets the playBegun flag that NetworkChangeReceiver
 * checks.
 */
package com.tencent.qspeakerclient.ui.monitor;

import android.util.Log;

import com.tencent.device.appsdk.DataPoint;
import com.tencent.device.appsdk.TDAppsdk;
import com.tencent.qspeakerclient.core.worker.ThreadManager;
import com.tencent.qspeakerclient.util.LogUtil;

import org.json.JSONObject;

class PlayRequestCallback implements TDAppsdk.IDataPointSendCallback {
    final MonitorActivity activity;

    PlayRequestCallback(MonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAck(long serialNo, long cookie, DataPoint[] startplayRespDp) {
        Log.i("MonitorActivity", "sendStartPlayReqToDevice onAck() cookie=" + serialNo + "  selfDin=" + cookie);
        // A null or empty reply is ignored, so no URLs are stored and nothing starts.
        if (startplayRespDp != null && startplayRespDp.length > 0) {
            String result = startplayRespDp[0].value;
            LogUtil.info("MonitorActivity", "sendStartPlayReqToDevice result: " + result);
            try {
                // optString and optInt return defaults for missing keys instead of throwing, so
                // only malformed JSON or a failure further on reaches the catch, which just prints
                // it.
                JSONObject jsonObj = new JSONObject(result);
                this.activity.liveUrlMain = jsonObj.optString("app_pull_url");
                this.activity.liveUrlBackup = jsonObj.optString("app_push_url");
                this.activity.liveUrlOther = jsonObj.optString("dev_pull_url");
                this.activity.liveUrlExtra = jsonObj.optString("dev_push_url");
                this.activity.devPushEvent = jsonObj.optInt("dev_push_event");
                LogUtil.info("MonitorActivity", "sendGetMonitorUrlReqToDevice onAck | mAppPlayUrl:" + this.activity.liveUrlMain);
                LogUtil.info("MonitorActivity", "sendGetMonitorUrlReqToDevice onAck | mAppPushUrl:" + this.activity.liveUrlBackup);
                LogUtil.info("MonitorActivity", "sendGetMonitorUrlReqToDevice onAck | mDevPlayUrl:" + this.activity.liveUrlOther);
                LogUtil.info("MonitorActivity", "sendGetMonitorUrlReqToDevice onAck | mDevPushUrl:" + this.activity.liveUrlExtra);
                LogUtil.info("MonitorActivity", "sendGetMonitorUrlReqToDevice onAck | mDevPushEvent:" + this.activity.devPushEvent);
                // The pusher starts with the app_push_url value whatever the event code, before
                // the code is checked.
                this.activity.livePusher.startPusher(this.activity.liveUrlBackup);
                // Event 1002 schedules playback of app_pull_url after 1000 ms; -1301 calls
                // setPlayerState(false, true); any other code leaves only the pusher running.
                if (this.activity.devPushEvent == 1002) {
                    LogUtil.info("MonitorActivity", "mLivePlayer.startPlay : " + this.activity.liveUrlMain);
                    ThreadManager.getMainThreadHandler().postDelayed(new StartPlayTask(this), 1000);
                } else if (this.activity.devPushEvent == -1301) {
                    this.activity.setPlayerState(false, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onComplete(long serialNo, int status) {
        LogUtil.info("MonitorActivity", "sendStartPlayReqToDevice onComplete");
    }
}
