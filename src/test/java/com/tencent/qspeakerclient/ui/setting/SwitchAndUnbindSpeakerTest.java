/*
 * Binds a second speaker beside the seeded one, makes it current from its details screen, then
 * unbinds the first speaker. Each step reopens the speaker list and picks a row by din through
 * open, because a details screen only comes from tapping a row. The checks read the current din
 * from DevicesInfoHandler's singleton and read the platform's server device list. Switching must
 * therefore change the shared current speaker, and unbinding must remove only the speaker that was
 * tapped.
 */
package com.tencent.qspeakerclient.ui.setting;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.tencent.device.JNICallCenter.PlatformState;
import com.tencent.device.appsdk.DeviceInfo;
import com.tencent.device.appsdk.TDAppsdk;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.SignedIn;
import com.tencent.qspeakerclient.ui.main.NewQSMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Switching the current speaker, then unbinding the one that is no longer current. */
@RunWith(RobolectricTestRunner.class)
public class SwitchAndUnbindSpeakerTest {

    /**
     * Din of the second speaker bound during the test, used both to seed it and to find its row.
     */
    private static final long STUDY = 9003L;

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void switchMakesTheTappedSpeakerCurrentAndUnbindRemovesTheShownSpeakerOnly() throws Exception {
        SignedIn.withSpeaker(app);
        // Fully qualified because the imported DeviceInfo is the appsdk type read from the lists,
        // while the platform state binds this datadef type.
        com.tencent.device.datadef.DeviceInfo study = new com.tencent.device.datadef.DeviceInfo();
        study.din = STUDY;
        study.serialNum = "SN9003";
        study.name = "书房";
        study.userStatus = 10;
        study.isAdmin = 1;
        // Binding happens on the platform side; the looper run lets the app pick up the new
        // speaker before the list is opened.
        PlatformState.bindSpeaker(SignedIn.qqUser(app), study);
        ShadowLooper.idleMainLooper();

        EquipmentEditActivity details = open(STUDY);
        details.findViewById(R.id.equipment_edit_layout_toggle_equip).performClick();
        assertEquals(NewQSMainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(STUDY, DevicesInfoHandler.getInstance().getCurrentDin());

        details = open(SignedIn.SPEAKER_DIN);
        details.findViewById(R.id.equipment_edit_layout_unbind).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(details.isFinishing());
        DeviceInfo[] left = TDAppsdk.getServerDeviceList();
        // Exactly one speaker is left, it is STUDY, and it stays current, so unbinding a speaker
        // that is not current leaves the current one where it was.
        assertEquals(1, left.length);
        assertEquals(STUDY, left[0].din);
        assertEquals(STUDY, DevicesInfoHandler.getInstance().getCurrentDeviceInfo().din);
    }

    /** Opens the speaker list from the settings, taps the speaker's row and opens its details. */
    private EquipmentEditActivity open(long din) {
        // The list is opened directly with EXTRA_REFER_FROM 0 each time, not through settings, so
        // no home or settings screen is built here.
        EquipmentActivity list = Robolectric.buildActivity(EquipmentActivity.class,
                new Intent(app, EquipmentActivity.class).putExtra(EquipmentActivity.EXTRA_REFER_FROM, 0)).setup().get();
        ShadowLooper.idleMainLooper();
        ListView rows = (ListView) list.findViewById(R.id.swip_listView);
        // Every row whose din matches is clicked. With unique dins that means one click and one
        // started details intent, which the next lines pop.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (((DeviceInfo) rows.getAdapter().getItem(i)).din == din) {
                rows.performItemClick(null, i, i);
            }
        }
        EquipmentEditActivity details = Robolectric.buildActivity(EquipmentEditActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        return details;
    }
}
