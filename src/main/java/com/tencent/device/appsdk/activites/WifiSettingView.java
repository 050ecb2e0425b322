/*
 * Callbacks a Wi-Fi setting presenter uses to drive its screen: voice-link prompts, sync progress,
 * results and SSID.
 */
package com.tencent.device.appsdk.activites;

public interface WifiSettingView extends MvpView {

    void onStartVoiceLink();

    void showHeadsetDlg();

    void showVolumeDlg();

    void enableVoiceLink();

    void onWifiSettingEnd(int result);

    void onWifiSettingStart();

    void onBindEnd(int result);

    void setCurrentSsid(String ssid);
}
