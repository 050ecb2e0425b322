/*
 * Starts a device discovery when the user pulls to refresh, and asks the activity's handler to end
 * the refresh one second later whatever the discovery result.
 */
package com.tencent.qspeakerclient.ui.home;

import android.os.Message;

import com.tencent.qspeakerclient.ui.home.model.IntellectHomeDeviceModel;
import com.tencent.qspeakerclient.ui.music.view.refresh.PtrDefaultHandler;
import com.tencent.qspeakerclient.ui.music.view.refresh.PtrFrameLayout;
import com.tencent.qspeakerclient.util.LogUtil;

class HomeRefreshHandler extends PtrDefaultHandler {

    final IntellectHomeActivity activity;

    HomeRefreshHandler(IntellectHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        /* 发现可用设备, 1秒后结束刷新 */
        IntellectHomeDeviceModel.getInstance().queryDiscoveryDevice();
        // Without the activity's handler the refresh is never ended from here, even though
        // discovery has already been requested.
        if (activity.handler == null) {
            LogUtil.log("IntellectHomeActivity",
                    "mMainHandler == null.");
            return;
        }
        // Removing any pending copy first means repeated pulls leave one end-of-refresh message,
        // timed from the latest pull.
        activity.handler.removeMessages(126668);
        Message msg = new Message();
        msg.what = 126668;
        activity.handler.sendMessageDelayed(msg,
                1000L);
    }
}
