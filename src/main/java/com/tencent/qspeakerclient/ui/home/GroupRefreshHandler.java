/*
 * Starts a pull-to-refresh of the group list. It sends a fresh query through DeviceGroupManager
 * and schedules message 126668 on the fragment's handler one second later. The query's answer
 * reaches the screens through the manager's listeners, not through this message, so the one second
 * does not wait for the server.
 */
package com.tencent.qspeakerclient.ui.home;

import android.os.Message;

import com.tencent.qspeakerclient.ui.home.model.DeviceGroupManager;
import com.tencent.qspeakerclient.ui.music.view.refresh.PtrDefaultHandler;
import com.tencent.qspeakerclient.ui.music.view.refresh.PtrFrameLayout;
import com.tencent.qspeakerclient.util.Logger;

class GroupRefreshHandler extends PtrDefaultHandler {

    final GroupFragment fragment;

    GroupRefreshHandler(GroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        /* 查询群组, 1秒后结束刷新 */
        DeviceGroupManager.getInstance().queryGroups();
        // The query has already gone out; only the delayed message is skipped when there is no
        // handler.
        if (fragment.handler == null) {
            Logger.log(GroupFragment.TAG, "handler == null.");
            return;
        }
        // One pending end message at a time: a new pull restarts the one second.
        fragment.handler.removeMessages(126668);
        Message msg = new Message();
        msg.what = 126668;
        fragment.handler.sendMessageDelayed(msg, 1000L);
    }
}
