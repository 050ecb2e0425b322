/*
 * Drives the SDK's own bind screens end to end. openNetworkSetup registers a product, a Wi-Fi
 * network and a speaker with PlatformBinding, signs a user in, and calls TDAppsdk.bindDevice with
 * a URL carrying pid, sn and token. The first BindActivity hands on to WifiDeviceBindActivity,
 * where a network is picked through DeviceWifiSelectActivity and the password is typed. A second
 * BindActivity then confirms the bind.
 */
package com.tencent.device.appsdk.activites;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.tencent.device.JNICallCenter.PlatformBinding;
import com.tencent.device.appsdk.DeviceInfo;
import com.tencent.device.appsdk.R;
import com.tencent.device.appsdk.TDAppsdk;
import com.tencent.qspeakerclient.SignedIn;
import com.tencent.qspeakerclient.ui.navigation.state.NavigationStateStore;
import com.tencent.qspeakerclient.ui.setting.EquipmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SDK's own bind screens, opened by TDAppsdk.bindDevice for a speaker that needs its network. */
@RunWith(RobolectricTestRunner.class)
public class SdkBindFlowTest {

    /**
     * PID and SN must agree between PlatformBinding.placeSpeaker and the bind URL handed to
     * bindDevice.
     */
    private static final int PID = 1700004891;
    private static final String SN = "QS20240000000002";

    private final Application app = RuntimeEnvironment.getApplication();

    /** The network screen of the test, closed after it so that it stops listening for the speaker's notices. */
    private ActivityController<WifiDeviceBindActivity> networkScreen;

    /** The guide's done-flag is kept by a store that outlives a test in this class; each test starts on a first run. */
    @Before
    public void firstRun() {
        NavigationStateStore.getInstance(app).setLoginFlag(false);
    }

    @After
    public void closeNetworkScreen() {
        if (networkScreen != null) {
            // JUnit makes a new instance for each test, so the field is still null when a test
            // fails before openNetworkSetup assigns it.
            networkScreen.pause().stop().destroy();
        }
    }

    @Test
    public void bindDeviceSetsUpTheSpeakersNetworkAndBindsIt() throws Exception {
        WifiDeviceBindActivity wifi = openNetworkSetup(
                ShadowScanResult.newInstance("home", "00:11:22:33:44:55", "[WPA2-PSK-CCMP][ESS]", -50, 2437));
        wifi.findViewById(R.id.tdr_ssidlayout).performClick();
        // The SSID row starts the picker for a result; the same intent is reused below to deliver
        // the picker's answer back.
        Intent selectIntent = shadowOf(wifi).getNextStartedActivityForResult().intent;
        ActivityController<DeviceWifiSelectActivity> picker = Robolectric.buildActivity(DeviceWifiSelectActivity.class, selectIntent).setup();
        DeviceWifiSelectActivity select = picker.get();
        ShadowLooper.idleMainLooper();
        ExpandableListView networks = (ExpandableListView) select.findViewById(R.id.tdr_wifi_list);
        // Child 0 of the expandable list is the group header, so index 1 is the first network
        // under it.
        networks.getChildAt(1).performClick();
        // The picker and the network screen were built separately, so the picker's result intent
        // is passed to the network screen by hand.
        shadowOf(wifi).receiveResult(selectIntent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        // the closed picker no longer hears the phone's later scans
        picker.pause().stop().destroy();
        // A scan broadcast after the picker is destroyed must leave the chosen SSID unchanged,
        // which the next assertion checks.
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals("home", ((TextView) wifi.findViewById(R.id.tdr_ssid)).getText().toString());
        // This password matches the one given to PlatformBinding.addNetwork for "home".
        wifi.mWifiInput.setText("secret99");
        wifi.findViewById(R.id.tdr_nextstep).performClick();
        ShadowLooper.idleMainLooper();

        BindActivity bind = Robolectric.buildActivity(BindActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The first click turns the button into a confirm step, shown by its new label; the second
        // click performs the bind.
        bind.btn_bind.performClick();
        assertEquals("确认绑定", bind.btn_bind.getText().toString());
        bind.btn_bind.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(bind.isFinishing());
        // The speaker placed by openNetworkSetup is now the only entry on the server list.
        DeviceInfo[] bound = TDAppsdk.getServerDeviceList();
        assertEquals(1, bound.length);
        assertEquals(SN, bound[0].serialNum);
    }

    @Test
    public void aNetworkSeenTwiceAtTheSameStrengthCanStillBePicked() throws Exception {
        // The two access points share SSID and signal and differ only in BSSID. The test checks
        // that child 1 under the group still exists, shows "home" and is returned as the ssid
        // extra.
        WifiDeviceBindActivity wifi = openNetworkSetup(
                ShadowScanResult.newInstance("home", "00:11:22:33:44:55", "[WPA2-PSK-CCMP][ESS]", -50, 2437),
                ShadowScanResult.newInstance("home", "00:11:22:33:44:66", "[WPA2-PSK-CCMP][ESS]", -50, 2437));
        wifi.findViewById(R.id.tdr_ssidlayout).performClick();
        DeviceWifiSelectActivity select = Robolectric.buildActivity(DeviceWifiSelectActivity.class,
                shadowOf(wifi).getNextStartedActivityForResult().intent).setup().get();
        ShadowLooper.idleMainLooper();
        View home = ((ExpandableListView) select.findViewById(R.id.tdr_wifi_list)).getChildAt(1);
        assertNotNull("no network listed under the group", home);
        assertEquals("home", ((TextView) home.findViewById(R.id.ssid_text)).getText().toString());
        home.performClick();
        assertEquals("home", shadowOf(select).getResultIntent().getStringExtra("ssid"));
    }

    /** Places the speaker, lets the phone see these networks, and follows bindDevice to the network screen. */
    private WifiDeviceBindActivity openNetworkSetup(ScanResult... seen) throws Exception {
        // Registers the product, the network and password the speaker can join, and the speaker
        // with the token that the bind URL carries.
        PlatformBinding.addProduct(PID, "小音箱", 1, 9);
        PlatformBinding.addNetwork("home", "secret99");
        PlatformBinding.placeSpeaker(SN, PID, "t0k", false);
        // The system hands each reader of the scan results its own copy, which the reader may clear.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(
                new ArrayList<ScanResult>(Arrays.asList(seen)) {
                    // Ignoring clear keeps the same list intact for every later getScanResults
                    // call.
                    @Override
                    public void clear() {
                    }
                });
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 8, 0);
        Activity user = Robolectric.buildActivity(EquipmentActivity.class, SignedIn.throughGuideAndQqSignIn(app)).setup().get();

        assertTrue(TDAppsdk.bindDevice(user, "https://xiaowei.tencent.com/device/bind?pid=" + PID + "&sn=" + SN + "&token=t0k"));
        // This first BindActivity is set up only so it can start the network screen, which is then
        // taken from the next started intent.
        Robolectric.buildActivity(BindActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();

        Intent wifiIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(WifiDeviceBindActivity.class.getName(), wifiIntent.getComponent().getClassName());
        networkScreen = Robolectric.buildActivity(WifiDeviceBindActivity.class, wifiIntent).setup();
        return networkScreen.get();
    }
}
