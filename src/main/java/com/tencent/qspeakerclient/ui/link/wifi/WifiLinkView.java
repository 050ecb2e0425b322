/*
 * View type for the Wi-Fi selection screen: it receives the scanned networks.
 */
package com.tencent.qspeakerclient.ui.link.wifi;

import com.tencent.qspeakerclient.core.model.wifi.ScanResultWrapper;
import com.tencent.qspeakerclient.ui.base.mvp.BaseView;

import java.util.List;

public interface WifiLinkView extends BaseView {

    /**
     * The networks of the latest Wi-Fi scan, one row per SSID.
     */
    void onScanResults(List<ScanResultWrapper> results);
}
