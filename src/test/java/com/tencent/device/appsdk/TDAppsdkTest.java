/*
 * Checks TDAppsdk's login and device-list callbacks. login passes a fixed open id, and its two
 * callbacks write into one-element arrays. The main looper is idled to deliver what the platform
 * posts. A good login reports only after idling, a refused app id is answered at once with 25, and
 * a speaker bound through PlatformState reaches a registered device-list listener.
 */
package com.tencent.device.appsdk;

import com.tencent.device.JNICallCenter.PlatformState;
import com.tencent.device.JNICallCenter.TencentIMEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class TDAppsdkTest {

    private static final String OPEN_ID = "open-id-1";

    /**
     * One-element arrays let the anonymous callbacks store results; Integer.MIN_VALUE marks a
     * callback that has not run.
     */
    private final int[] loginResult = {Integer.MIN_VALUE};
    private final int[] onlineStatus = {Integer.MIN_VALUE};

    private void login(String appId) {
        TDAppsdk.login(appId, "key", "", "sig", OPEN_ID, 1, "token", new TDAppsdk.ILoginCallback() {
            @Override
            public void onComplete(int result) {
                loginResult[0] = result;
            }
        }, new TDAppsdk.IOnlineStatusCallback() {
            @Override
            public void onOnlineStatus(int status, int errCode) {
                onlineStatus[0] = status;
            }
        }, false);
    }

    @Test
    public void loginReportsSuccessAndOnlineStatusLater() {
        login("1400000001");
        // Nothing has arrived yet, because the login result is posted to the main looper rather
        // than returned synchronously.
        assertEquals(Integer.MIN_VALUE, loginResult[0]);

        ShadowLooper.idleMainLooper();
        assertEquals(0, loginResult[0]);
        assertEquals(TDDef.AppStatus.APP_STATUS_ONLINE, onlineStatus[0]);
        assertNotEquals(0L, TDAppsdk.getSelfUin());
    }

    @Test
    public void refusedAppIdGets25WithoutReachingThePlatform() {
        login("222222");
        // This app id is answered synchronously with 25. After the idle there is still no online
        // status and no self uin, so the platform did not log in.
        assertEquals(25, loginResult[0]);

        ShadowLooper.idleMainLooper();
        assertEquals(Integer.MIN_VALUE, onlineStatus[0]);
        assertEquals(0L, TDAppsdk.getSelfUin());
    }

    @Test
    public void speakerBoundToTheSignedInAccountReachesTheDeviceListListener() {
        login("1400000001");
        ShadowLooper.idleMainLooper();
        // The listener stores the array it receives; null means onServerChange did not fire.
        final DeviceInfo[][] received = {null};
        TDAppsdk.IDeviceListListener listener = new TDAppsdk.IDeviceListListener() {
            @Override
            public void onNfcChange(DeviceInfo[] devices) {
            }

            @Override
            public void onServerChange(DeviceInfo[] devices) {
                received[0] = devices;
            }
        };
        TDAppsdk.registerDeviceListChange(listener);
        try {
            // This is the platform's datadef DeviceInfo, a different type from the appsdk
            // DeviceInfo the listener receives; the assertions check that the fields carry across.
            com.tencent.device.datadef.DeviceInfo speaker = new com.tencent.device.datadef.DeviceInfo();
            speaker.din = 4242L;
            speaker.serialNum = "SN-4242";
            speaker.productId = 7;
            speaker.name = "kitchen";
            speaker.userStatus = 10;
            speaker.isAdmin = 1;
            PlatformState.bindSpeaker(OPEN_ID, speaker);
            ShadowLooper.idleMainLooper();

            assertNotNull(received[0]);
            assertEquals(1, received[0].length);
            assertEquals(4242L, received[0][0].din);
            assertEquals("SN-4242", received[0][0].serialNum);
            assertEquals(10, received[0][0].userStatus);
            assertEquals(1, TencentIMEngine.mDeviceInfos.size());
            assertEquals(4242L, TencentIMEngine.mDeviceInfos.get(0).din);
        } finally {
            // Unregistering in finally keeps the static listener from hearing later tests, even
            // when an assertion fails.
            TDAppsdk.unRegisterDeviceListChange(listener);
        }
    }
}
