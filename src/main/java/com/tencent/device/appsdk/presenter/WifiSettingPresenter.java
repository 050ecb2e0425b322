/*
 * Runs the Wi-Fi provisioning step of device binding. init records the device and shows the
 * phone's current SSID. startSyncWifi sends the SSID and password to the device through the native
 * engine, and a sound-based link plays the credentials when the native layer asks for it. Results
 * arrive as local broadcasts: a config result ends the step and, with auto-bind on, starts the
 * bind, whose result is passed to the view. attachView must come before init, because init uses
 * the view. mLocalIp is filled only by getSSID, which init calls when Wi-Fi is on.
 */
package com.tencent.device.appsdk.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.device.JNICallCenter.TencentIMEngine;
import com.tencent.device.appsdk.activites.WifiSettingView;
import com.tencent.device.appsdk.utils.VoiceLinkHelper;
import com.tencent.device.appsdk.utils.WifiDeviceBindHelper;
import com.tencent.device.datadef.ProductInfo;
import com.tencent.mobileqq.utils.QLog;

import java.io.UnsupportedEncodingException;

public class WifiSettingPresenter implements Presenter<WifiSettingView>
{
    private static String TAG = "WifiSettingPresenter";

    private WifiSettingView mView;
    private VoiceLinkHelper mVoiceLinkHelper = new VoiceLinkHelper();
    private WifiDeviceBindHelper mWifiHelper;
    private int mLocalIp;

    /**
     * Set by startSyncWifi and cleared on the first config result, so config broadcasts with no
     * pending request are ignored and a duplicate is handled only once.
     */
    private boolean mStartConfig = false;
    private boolean mIsSupprotVoice = false;
    private String mDeviceSerialNumber = null;
    private int mProductType = 0;
    private int mDeviceProductId = 0;
    private String mDeviceToken;
    /**
     * Off by default, so a successful config only reports to the view unless setAutoBind(true) is
     * called.
     */
    private boolean mbAutoBind = false;

    public void setAutoBind(boolean autoBind)
    {
        mbAutoBind = autoBind;
    }

    public WifiSettingPresenter()
    {

    }

    /**
     * The callback body is empty, so scan completion has no effect on this presenter.
     */
    WifiDeviceBindHelper.WifiScanFinishListener wifiScanFinishListener = new WifiDeviceBindHelper.WifiScanFinishListener() {
        @Override
        public void wifiScanFinish()
        {
        }
    };

    @Override
    public void attachView(WifiSettingView wifiView)
    {
        mView         = wifiView;

        mWifiHelper = new WifiDeviceBindHelper(mView.getContext());
        mWifiHelper.setWifiScanFinishListener(wifiScanFinishListener);
        // The Wi-Fi scan starts as soon as a view attaches, before init is called.
        mWifiHelper.startScan();

        mNotifyReceiver = new NotifyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("tds_onVoiceLinkNotify");
        filter.addAction("tds_onBindFlowNotify");
        LocalBroadcastManager.getInstance(mView.getContext()).registerReceiver(mNotifyReceiver, filter);
    }

    @Override
    public void detachView()
    {
        if (QLog.isColorLevel()) {
            QLog.d(TAG, 2, "detachView");
        }

        // Stops native smart link and the voice audio, then drops the view; any callbacks still in
        // flight must not run after this.
        TencentIMEngine.stopSmartlink();
        if (mVoiceLinkHelper != null)
        {
            mVoiceLinkHelper.stopAudioTrack();
        }

        LocalBroadcastManager.getInstance(mView.getContext()).unregisterReceiver(mNotifyReceiver);
        mWifiHelper.unregisterReceiver();
        mView = null;
    }

    /**
     * The same port goes to both the voice link and the native Wi-Fi config.
     */
    private short mPort = 12610;
    String utf8Ssid;
    String utf8Pass;
    /**
     * Plays the credentials stored by the last startSyncWifi call, together with mLocalIp and
     * mPort.
     */
    private void startVoiceLink(short[] randomTable)
    {
        QLog.i(TAG, 2, "startVoiceLink");
        // String.getBytes() without arguments encodes with the platform default charset.
        mVoiceLinkHelper.startVoiceLink(utf8Ssid.getBytes(), utf8Pass.getBytes(), mLocalIp, mPort);
        mView.onStartVoiceLink();
    }

    public void init(String SN, int pid, String token, int productType)
    {
        mDeviceSerialNumber = SN;
        mDeviceProductId = pid;
        mProductType = productType;
        mDeviceToken = token;

        ProductInfo productInfo = TencentIMEngine.getProductInfo(mDeviceProductId);
        // Voice linking is offered only when the product's bindType is 8 or 9; unknown products
        // report false.
        mIsSupprotVoice = checkSupprotVoice(productInfo);
        if (mIsSupprotVoice) {
            mView.enableVoiceLink(); //show voice button
        }

        WifiManager wm = (WifiManager) mView.getContext().getApplicationContext().getSystemService(mView.getContext().WIFI_SERVICE);
        if (!wm.isWifiEnabled())
        {
            mView.onWifiSettingEnd(3); //用户没有打开wifi
        }
        else {
            // getSSID also stores the phone's IP in mLocalIp, which the config call and the voice
            // link need later.
            String ssid = getSSID();
            mView.setCurrentSsid(ssid);
        }
    }

    public void startSyncWifi(String ssid, String password, int timeout)
    {
        if (QLog.isColorLevel()) {
            QLog.d(TAG, 2, "start sync wifi info to pid:"+mDeviceProductId + " sn:" + mDeviceSerialNumber);
        }

        // Does nothing when init has not supplied a serial number or no SSID is given.
        if ((mDeviceSerialNumber==null) || (ssid == null)) {
            return;
        }

        utf8Ssid = ssid;
        utf8Pass = password;
        try {
            // UTF-8 is always supported on the Java platform, so the catch never runs in practice.
            // When the default charset is UTF-8, this round trip leaves the strings unchanged.
            utf8Ssid = new String(ssid.getBytes(), "UTF-8"); //默认UTF-8
            utf8Pass = new String(password.getBytes(), "UTF-8");
        } catch(UnsupportedEncodingException e) {
        }

        // For voice-capable products, a muted stream or a plugged-in wired headset shows a dialog
        // and returns without starting config.
        if (mIsSupprotVoice)
        {
            if (VoiceLinkHelper.getStreamVolume(mView.getContext()) == 0) {
                QLog.i(TAG, 2, "showVolumeDlg");
                mView.showVolumeDlg();
                return;
            }
            if (VoiceLinkHelper.isWiredHeadsetOn(mView.getContext())) {
                QLog.i(TAG, 2, "showHeadsetDlg");
                mView.showHeadsetDlg();
                return;
            }
        }

        // 0 means use the default WIFI_TIMEOUT, which is 120.
        if (timeout == 0) {
            timeout = WIFI_TIMEOUT;
        }

        TencentIMEngine.startWifiConfig(mDeviceProductId, mDeviceSerialNumber.getBytes(), utf8Ssid.getBytes(), utf8Pass.getBytes(), mLocalIp, mPort, timeout);
        // The flag is set only after the native call, so only this request's config result is
        // handled.
        mStartConfig = true;
        mView.onWifiSettingStart();
    }

    private NotifyReceiver mNotifyReceiver;
    public class NotifyReceiver extends BroadcastReceiver
    {
        public NotifyReceiver()
        {
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equalsIgnoreCase("tds_onVoiceLinkNotify"))
            {
                Bundle bundle = intent.getExtras();
                String cmd = bundle.getString("cmd");
                if (cmd == null) {
                    // Mapping a missing cmd to "" keeps the comparisons below from failing on
                    // null.
                    cmd = "";
                }
                QLog.d("DeviceBindFlow", 2,"receive voiceLink cmd: " + cmd);

                if (cmd.equalsIgnoreCase("start"))
                {
                    // The native layer decides when audio starts; this only starts playback and
                    // tells the view.
                    startVoiceLink(null);
                }
                else if (cmd.equalsIgnoreCase("stop"))
                {
                    mVoiceLinkHelper.stopAudioTrack();
                }
            }
            else if (intent.getAction().equalsIgnoreCase("tds_onBindFlowNotify"))
            {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    return;
                }

                String cmd = bundle.getString("cmd");
                if (cmd == null) {
                    return;
                }

                if (cmd.equalsIgnoreCase("SD_DEVICE_BIND_FLOW_CONFIG"))
                {
                    if (!mStartConfig) {
                        return;
                    }
                    mStartConfig = false;
                    int result = bundle.getInt("result", 0);
                    // The product type reported by config replaces the one given to init and is
                    // used by the bind below.
                    mProductType = bundle.getInt("productType", 0);
                    QLog.i(TAG, 2, "config result: " + result);
                    mView.onWifiSettingEnd(result);

                    // Audio is stopped whatever the config result was.
                    mVoiceLinkHelper.stopAudioTrack();
                    // Only result 0 counts as success for starting the bind, which uses the stored
                    // token.
                    if (result == 0 && mbAutoBind) {
                        TencentIMEngine.startDeviceBind(mDeviceProductId, mDeviceSerialNumber, mDeviceToken, mProductType);
                    }
                }
                else if (cmd.equalsIgnoreCase("SD_DEVICE_BIND_FLOW_BIND"))
                {
                    // A missing result defaults to 0 here, unlike the bind presenter, which
                    // defaults to -1.
                    int result = bundle.getInt("result", 0);
                    mView.onBindEnd(result);
                }
            }
        }
    }

    private static final int LONG_TIMEOUT = 120;
    private int WIFI_TIMEOUT = LONG_TIMEOUT;
    private String getSSID()
    {
        WifiManager wm = (WifiManager) mView.getContext().getApplicationContext().getSystemService(mView.getContext().WIFI_SERVICE);
        // Asks the Wi-Fi manager to reassociate before the connection info is read.
        wm.reassociate();
        WifiInfo wifiInfo = wm.getConnectionInfo();
        int ip = wifiInfo.getIpAddress();
        String ssid = wifiInfo.getSSID();

        // strip the surrounding quotes from the reported ssid
        if (ssid != null && ssid.startsWith("\"") && ssid.endsWith("\""))
        {
            // For example, "\"Home\"" becomes Home; an SSID without surrounding quotes is returned
            // as is.
            ssid = ssid.substring(1,ssid.length()-1);
        }

        mLocalIp = ip;
        return ssid;
    }

    /**
     * Returns true only for a non-null product whose bindType is 8 or 9.
     */
    private boolean checkSupprotVoice(ProductInfo productInfo)
    {
        if (productInfo != null) {
            if ((productInfo.bindType == 8 ||
                    productInfo.bindType == 9)) {
                return true;
            }
        }
        return false;
    }
}
