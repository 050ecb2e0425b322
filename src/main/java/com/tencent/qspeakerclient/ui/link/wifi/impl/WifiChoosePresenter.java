/*
 * Presenter for the Wi-Fi selection view that owns a BroadcastReceiver. It unregisters the
 * receiver through the view's Context when detached.
 */
package com.tencent.qspeakerclient.ui.link.wifi.impl;

import android.content.BroadcastReceiver;

import com.tencent.qspeakerclient.ui.base.mvp.BasePresenter;
import com.tencent.qspeakerclient.ui.link.wifi.WifiLinkView;

public class WifiChoosePresenter extends BasePresenter<Object, WifiLinkView> {
    private BroadcastReceiver receiver;

    @Override
    public void detach() {
        // This uses view, so it has to run before super.detach() finishes detaching.
        view.getContext().unregisterReceiver(receiver);
        super.detach();
    }
}
