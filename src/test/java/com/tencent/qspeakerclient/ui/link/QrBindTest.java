/*
 * Tests binding an online speaker by scanning its QR code, from sign-in through to the home
 * screen, with Robolectric. Each test registers a product and places a speaker on the platform
 * through PlatformBinding, then hands a code to scanAndGoHome. That helper opens the empty speaker
 * list, clicks add, feeds the code to the camera screen through ScanCode, and then follows the
 * started intents to the bind screen and to home. The two tests differ only in how the code is
 * shaped: an official bind URL in one, and a third-party URL with the token before the serial in
 * the other. Both check that the placed speaker becomes the current device.
 */
package com.tencent.qspeakerclient.ui.link;

import android.app.Application;
import android.content.Intent;

import com.tencent.device.JNICallCenter.PlatformBinding;
import com.tencent.device.datadef.DeviceInfo;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.SignedIn;
import com.tencent.qspeakerclient.ui.main.NewQSMainActivity;
import com.tencent.qspeakerclient.ui.navigation.state.NavigationStateStore;
import com.tencent.qspeakerclient.ui.setting.DevicesInfoHandler;
import com.tencent.qspeakerclient.ui.setting.EquipmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Binding a speaker that is on the network by its QR code, from the empty speaker list. */
@RunWith(RobolectricTestRunner.class)
public class QrBindTest {

    /**
     * VoiceLinkRetryTest reuses these values. The serial has 16 characters, which is the length
     * the parser requires of a serial in an official bind URL.
     */
    static final int PID = 1700004891;
    static final String SN = "QS20240000000001";

    /**
     * Every test in this class shares the Robolectric application, so the store that setLoginFlag
     * writes to is reached through this same context.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The guide's done-flag is kept by a store that outlives a test in this class; each test starts on a first run. */
    @Before
    public void firstRun() {
        NavigationStateStore.getInstance(app).setLoginFlag(false);
    }

    @Test
    public void scanningAnOnlineSpeakersCodeBindsItAndGoesHomeWithIt() throws Exception {
        PlatformBinding.addProduct(PID, "小音箱", 1, 8);
        // The last argument, true, places the speaker online, as the test name requires. The token
        // "t0k" is the same one the scanned code carries below.
        DeviceInfo speaker = PlatformBinding.placeSpeaker(SN, PID, "t0k", true);
        // This is the official bind form, with pid, then sn, then token.
        scanAndGoHome("https://xiaowei.tencent.com/device/bind?pid=" + PID + "&sn=" + SN + "&token=t0k");
        // Both the din and the serial are checked, so a wrong device that happened to become
        // current would fail the test.
        assertEquals(speaker.din, DevicesInfoHandler.getInstance().getCurrentDin());
        assertEquals(SN, DevicesInfoHandler.getInstance().getCurrentDeviceInfo().serialNum);
    }

    @Test
    public void aCodeWhoseTokenComesFirstAndContainsSnBindsTheSpeakerOfItsSerial() throws Exception {
        PlatformBinding.addProduct(PID, "小音箱", 1, 8);
        // The token "snap" contains the letters "sn", so a parser that searched for "sn" inside
        // the text could read the serial from the wrong place.
        DeviceInfo speaker = PlatformBinding.placeSpeaker(SN, PID, "snap", true);
        // The token comes before sn, and the host is not the official one, so this code goes
        // through the parser's rule for other URLs.
        scanAndGoHome("http://qr.example/s?pid=" + PID + "&token=snap&sn=" + SN);
        assertEquals(speaker.din, DevicesInfoHandler.getInstance().getCurrentDin());
        assertEquals(SN, DevicesInfoHandler.getInstance().getCurrentDeviceInfo().serialNum);
    }

    /** Signs in to the empty speaker list, scans the code from it and follows the bind to the home screen. */
    private void scanAndGoHome(String code) throws Exception {
        // This returns the intent for the speaker list that the guide and QQ sign-in lead to, and
        // that intent builds EquipmentActivity below.
        Intent list = SignedIn.throughGuideAndQqSignIn(app);
        EquipmentActivity equipment = Robolectric.buildActivity(EquipmentActivity.class, list).setup().get();
        // The click starts the camera screen, and ScanCode.show takes that intent as the next
        // started activity.
        equipment.findViewById(R.id.add_equipment_center).performClick();

        ScanCode.show(shadowOf(app).getNextStartedActivity(), code);
        // getNextStartedActivity removes intents in the order they were started, so the camera's
        // intent must already have been taken above for this one to be the bind screen.
        Intent bind = shadowOf(app).getNextStartedActivity();
        assertNotNull("no bind screen started", bind);
        assertEquals(LinkBindActivity.class.getName(), bind.getComponent().getClassName());
        Robolectric.buildActivity(LinkBindActivity.class, bind).setup();
        // Idling the main looper delivers the platform's posted answers, after which the bind
        // screen starts home.
        ShadowLooper.idleMainLooper();

        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(NewQSMainActivity.class.getName(), home.getComponent().getClassName());
        // Home is set up and its looper idled so that its start-up work has run before the callers
        // check the current device.
        Robolectric.buildActivity(NewQSMainActivity.class, home).setup();
        ShadowLooper.idleMainLooper();
    }
}
