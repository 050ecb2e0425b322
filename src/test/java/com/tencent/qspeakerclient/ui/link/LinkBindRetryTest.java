/*
 * Starts a bind for a speaker placed offline and expects it to fail with a retry dialog and no new
 * screen. It then brings the speaker online and presses retry. The retry must open the main screen
 * and make the placed speaker the current device. The main looper is idled after each step so that
 * queued work runs before the checks.
 */
package com.tencent.qspeakerclient.ui.link;

import android.app.AlertDialog;
import android.app.Application;

import com.tencent.device.JNICallCenter.PlatformBinding;
import com.tencent.device.datadef.DeviceInfo;
import com.tencent.qspeakerclient.SignedIn;
import com.tencent.qspeakerclient.ui.main.NewQSMainActivity;
import com.tencent.qspeakerclient.ui.setting.DevicesInfoHandler;
import com.tencent.qspeakerclient.ui.setting.EquipmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A bind that fails because the speaker has dropped off the network, tried again once it is back. */
@RunWith(RobolectricTestRunner.class)
public class LinkBindRetryTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aFailedBindIsTriedAgainFromItsDialog() throws Exception {
        PlatformBinding.addProduct(QrBindTest.PID, "小音箱", 1, 8);
        // The false argument keeps the speaker off the network, so the first bind attempt must
        // fail.
        DeviceInfo speaker = PlatformBinding.placeSpeaker(QrBindTest.SN, QrBindTest.PID, null, false);
        EquipmentActivity equipment = Robolectric.buildActivity(EquipmentActivity.class,
                SignedIn.throughGuideAndQqSignIn(app)).setup().get();
        ShadowLooper.idleMainLooper();

        LinkBindActivity.start(equipment, QrBindTest.SN, 1);
        // The bind screen is built from the intent that start recorded. After setup and one idle,
        // its failure dialog must be the latest alert.
        Robolectric.buildActivity(LinkBindActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("设备与QQ帐号绑定失败，请重试", shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(app).getNextStartedActivity());

        // The speaker is brought back online before retry is pressed, so the second attempt can
        // succeed.
        PlatformBinding.setOnline(QrBindTest.SN, true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(NewQSMainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Once the bind goes through, the placed speaker's din must be the current device.
        assertEquals(speaker.din, DevicesInfoHandler.getInstance().getCurrentDin());
    }
}
