/*
 * Checks the scan-to-bind path when the scanned speaker is already bound to another account. The
 * product and speaker are registered before the equipment screen is opened through the guide and
 * sign-in, and the add button opens the camera. The scanned code must bring up a failure dialog
 * instead of starting any screen. Pressing the dialog's button resumes scanning, which reads the
 * same code again and shows a new dialog with the same message.
 */
package com.tencent.qspeakerclient.ui.link;

import android.app.AlertDialog;
import android.app.Application;

import com.tencent.device.JNICallCenter.PlatformBinding;
import com.tencent.device.JNICallCenter.PlatformState;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.SignedIn;
import com.tencent.qspeakerclient.ui.setting.EquipmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The code of a speaker that another account has bound: the camera says so, and scans on when told. */
@RunWith(RobolectricTestRunner.class)
public class CameraBoundByOtherTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aSpeakerBoundByAnotherAccountIsNotBoundAndScanningGoesOn() throws Exception {
        PlatformBinding.addProduct(QrBindTest.PID, "小音箱", 1, 8);
        // The last argument places the speaker online, so the failure comes from the other
        // account's binding and not from a missing network.
        PlatformState.bindSpeaker("another-qq-user", PlatformBinding.placeSpeaker(QrBindTest.SN, QrBindTest.PID, null, true));
        EquipmentActivity equipment = Robolectric.buildActivity(EquipmentActivity.class,
                SignedIn.throughGuideAndQqSignIn(app)).setup().get();
        equipment.findViewById(R.id.add_equipment).performClick();

        ScanCode.show(shadowOf(app).getNextStartedActivity(),
                "https://xiaowei.tencent.com/device/bind?pid=" + QrBindTest.PID + "&sn=" + QrBindTest.SN);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("绑定失败，设备已被其他用户绑定", shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
        // The number of dialogs shown so far lets awaitDialog wait for one more instead of finding
        // the old one.
        int dialogs = ShadowDialog.getShownDialogs().size();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ScanCode.awaitDialog(dialogs);
        assertEquals("绑定失败，设备已被其他用户绑定",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // assertNotSame proves that a second dialog was raised, not that the first one is still
        // open.
        assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }
}
