/*
 * Drives the speaker-management path from the home screen through settings to the speaker list,
 * then into one speaker's details and its rename screen. Robolectric only records the activities
 * that get started, so each hop pops the recorded intent with getNextStartedActivity and builds
 * the next screen from it. That makes the order of clicks and pops matter. The rename result is
 * handed back by hand with receiveResult. The final checks read both the details screen and the
 * platform's server device list, so the new name must reach the platform and not only the view.
 */
package com.tencent.qspeakerclient.ui.setting;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.device.appsdk.DeviceInfo;
import com.tencent.device.appsdk.TDAppsdk;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.SignedIn;
import com.tencent.qspeakerclient.Waiting;
import com.tencent.qspeakerclient.ui.link.NewCameraActivity;
import com.tencent.qspeakerclient.ui.main.NewQSMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Side menu → settings → speaker list (add leads to binding) → details from the speaker → rename. */
@RunWith(RobolectricTestRunner.class)
public class ManageSpeakersTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void speakerListShowsTheSpeakerWhoseDetailsComeFromItAndRenameReachesThePlatform() throws Exception {
        // withSpeaker returns the intent that opens the home screen; setup() runs create, start
        // and resume so the views exist before they are clicked.
        NewQSMainActivity home = Robolectric.buildActivity(NewQSMainActivity.class, SignedIn.withSpeaker(app))
                .setup().get();
        home.findViewById(R.id.main_menu_setting).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("客厅", ((TextView) settings.findViewById(R.id.tv_equipment_name)).getText().toString());
        settings.findViewById(R.id.setting_layout_equipment).performClick();
        EquipmentActivity list = Robolectric.buildActivity(EquipmentActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Running the queued main-thread work lets the list fill before its adapter is read.
        ShadowLooper.idleMainLooper();

        ListView rows = (ListView) list.findViewById(R.id.swip_listView);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals(SignedIn.SPEAKER_DIN, ((DeviceInfo) rows.getAdapter().getItem(0)).din);
        // For the add button only the started intent is checked. Popping that intent here also
        // keeps it from being taken for the details intent further down.
        list.findViewById(R.id.add_equipment).performClick();
        assertEquals(NewCameraActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // A null view with position 0 and id 0 is enough for the list's item listener to open the
        // first speaker's details.
        rows.performItemClick(null, 0, 0);
        EquipmentEditActivity details = Robolectric.buildActivity(EquipmentEditActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("v1", text(details, R.id.tv_version));
        assertEquals("SN9001", text(details, R.id.tv_serial_number));
        assertEquals("02:00:00:00:23:29", text(details, R.id.tv_mac_number));

        details.findViewById(R.id.equipment_edit_layout_equip_name).performClick();
        // The for-result record keeps the request intent, which receiveResult needs to route the
        // answer back to the details screen.
        ShadowActivity.IntentForResult rename = shadowOf(details).getNextStartedActivityForResult();
        final EquipmentEditNameActivity name = Robolectric.buildActivity(EquipmentEditNameActivity.class,
                rename.intent).setup().get();
        ((EditText) name.findViewById(R.id.modify_device_name)).setText("卧室");
        name.findViewById(R.id.bar_title_right_layout).performClick();
        // Saving completes after the click returns, so the test polls until the rename screen
        // finishes before reading its result code.
        Waiting.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return name.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(name).getResultCode());
        // Robolectric does not deliver results between activities, so the details screen gets the
        // rename screen's code and data here.
        shadowOf(details).receiveResult(rename.intent, Activity.RESULT_OK, shadowOf(name).getResultIntent());
        ShadowLooper.idleMainLooper();

        assertEquals("卧室", text(details, R.id.tv_equip_name));
        assertEquals("卧室", TDAppsdk.getServerDeviceList()[0].remark);
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
     * is not in the activity's layout.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
