/*
 * Reacts to connectivity-change broadcasts by switching the activity's player state between
 * connected and disconnected, but only while playback has begun and no push error is flagged. It
 * reads the activity's pushError and playBegun flags, which other classes set; StartPlayTask, for
 * one, sets playBegun.
 */
package com.tencent.qspeakerclient.ui.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.tencent.qspeakerclient.util.LogUtil;

class NetworkChangeReceiver extends BroadcastReceiver {
    final MonitorActivity activity;

    NetworkChangeReceiver(MonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored entirely.
        if (TextUtils.equals(intent.getAction(), "android.net.conn.CONNECTIVITY_CHANGE")) {
            ConnectivityManager connectivityManager = (ConnectivityManager) this.activity.getSystemService("connectivity");
            if (connectivityManager == null) {
                return;
            }
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // pushError takes priority: while it is set, network changes never touch the player
            // state, even if playback has begun.
            if (this.activity.pushError) {
                LogUtil.info("MonitorActivity", "mCurrentErrorMode & do nothing");
            } else if (this.activity.playBegun) {
                // A null active network means no connection at all, so both cases call
                // setPlayerState(false, false), while a usable network calls setPlayerState(true,
                // false).
                if (networkInfo == null || !networkInfo.isAvailable()) {
                    LogUtil.info("MonitorActivity", "onReceive no network ");
                    this.activity.setPlayerState(false, false);
                    return;
                }
                LogUtil.info("MonitorActivity", "onReceive network isAvailable ");
                this.activity.setPlayerState(true, false);
            } else {
                LogUtil.info("MonitorActivity", "no monitor & do nothing");
            }
        }
    }
}
