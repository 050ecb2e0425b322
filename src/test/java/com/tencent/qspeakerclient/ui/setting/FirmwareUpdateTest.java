/*
 * Publishes a firmware update for the signed-in speaker and works through the equipment details
 * screen. A marker shows that an update exists, tapping the version row asks for confirmation with
 * the size, and confirming runs the download and install, each stage reported by a toast. A
 * freshly opened details screen must then show the new version, hide the marker, and open no
 * dialog when tapped. details() rebuilds the screen from the first device in the server device
 * list each time, so each opening reads the current state.
 */
package com.tencent.qspeakerclient.ui.setting;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tencent.device.JNICallCenter.PlatformDevices;
import com.tencent.device.appsdk.TDAppsdk;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** A firmware update offered for the speaker: confirm, download with progress, install. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void offeredUpdateDownloadsWithProgressInstallsAndIsNotOfferedAgain() throws Exception {
        SignedIn.withSpeaker(app);
        PlatformDevices.publishFirmware(0, 2, 5L * 1024 * 1024, "v2");

        EquipmentEditActivity details = details();
        assertEquals(View.VISIBLE, details.findViewById(R.id.iv_update_version).getVisibility());
        details.findViewById(R.id.equipment_edit_layout_version).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The published size, 5 * 1024 * 1024 = 5242880 bytes, must appear in the message as
        // "5MB".
        assertEquals("有更新的固件更新，大小5MB，是否升级？",
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs every stage after the confirm, so all the toasts below can
        // be checked afterwards.
        ShadowLooper.idleMainLooper();

        // showedToast searches every toast shown so far, not only the latest. Progress is reported
        // as 0.5 and then 1.0.
        assertTrue(ShadowToast.showedToast("设备已确认升级，开始下载升级包"));
        assertTrue(ShadowToast.showedToast("固件包下载中, 当前进度为：0.5"));
        assertTrue(ShadowToast.showedToast("固件包下载中, 当前进度为：1.0"));
        assertTrue(ShadowToast.showedToast("下载完成，用户确认升级"));
        assertTrue(ShadowToast.showedToast("开始替换升级包"));
        assertTrue(ShadowToast.showedToast("设备上报替换升级包结果"));

        details = details();
        assertEquals(View.GONE, details.findViewById(R.id.iv_update_version).getVisibility());
        assertEquals("v2", ((TextView) details.findViewById(R.id.tv_version)).getText().toString());
        // The latest dialog is kept before the tap; if the tap opened another one, getLatestDialog
        // would return a different instance.
        Dialog last = ShadowDialog.getLatestDialog();
        details.findViewById(R.id.equipment_edit_layout_version).performClick();
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    /**
     * The device is passed as a Serializable extra with the current-device flag set. The screen is
     * built and the looper idled so its state is loaded before anyone reads it.
     */
    private EquipmentEditActivity details() {
        Intent intent = new Intent(app, EquipmentEditActivity.class)
                .putExtra(EquipmentEditActivity.EXTRA_EDIT_EQUIP, (Serializable) TDAppsdk.getServerDeviceList()[0])
                .putExtra("extra_edit_is_current_equip", true);
        EquipmentEditActivity details = Robolectric.buildActivity(EquipmentEditActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return details;
    }
}
