/*
 * Presenter for the Wi-Fi selection view that owns a BroadcastReceiver. It unregisters the
 * receiver through the view's Context when detached.
 */
package com.tencent.qspeakerclient.ui.link.wifi.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import com.tencent.qspeakerclient.core.model.wifi.ScanResultWrapper;
import com.tencent.qspeakerclient.ui.base.mvp.BaseModel;
import com.tencent.qspeakerclient.ui.base.mvp.BasePresenter;
import com.tencent.qspeakerclient.ui.link.wifi.WifiLinkView;

public class WifiChoosePresenter extends BasePresenter<BaseModel, WifiLinkView> {
    private BroadcastReceiver receiver;

    /**
     * Attaches the view, registers the receiver for the system's scan results and starts a scan;
     * the networks already known are handed to the view at once.
     */
    public WifiChoosePresenter(WifiLinkView view) {
        this.view = view;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                showScanResults();
            }
        };
        view.getContext().registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        getWifiManager().startScan();
        showScanResults();
    }

    private WifiManager getWifiManager() {
        return (WifiManager) view.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private void showScanResults() {
        if (view != null) {
            view.onScanResults(ScanResultWrapper.create(getWifiManager().getScanResults()));
        }
    }

    @Override
    public void detach() {
        // This uses view, so it has to run before super.detach() finishes detaching.
        view.getContext().unregisterReceiver(receiver);
        super.detach();
    }
}
