/*
 * Walks the smart-home flow end to end against the server started in the test. A device linked to
 * the signed-in account is found when the list opens, and its detail screen shows its name. A
 * first rename is saved to the back end, and a second rename is dropped by leaving with back. Each
 * screen is built from the intent its caller started, and results are passed back by hand with
 * receiveResult, so these calls follow the order a user would see. The test ends by checking that
 * the volume-up key on the list raises the speaker's volume.
 */
package com.tencent.qspeakerclient.ui.home;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.device.JNICallCenter.PlatformMusic;
import com.tencent.device.JNICallCenter.TencentIMEngine;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.SignedIn;
import com.tencent.qspeakerclient.Waiting;
import com.tencent.qspeakerclient.ui.main.NewQSMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import standin.server.SmartHomeBackEnd;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Smart home from the side menu: discovery finds the linked devices, one is renamed, a rename left unsaved; volume keys. */
@RunWith(RobolectricTestRunner.class)
public class IntellectHomeActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stopServer() {
        // Stopped after each test so that no server is left running into the next one.
        StandInServer.stop();
    }

    @Test
    public void sideMenuDiscoversTheDevicesAndRenamesOne() throws Exception {
        Intent homeIntent = SignedIn.withSpeaker(app);
        StandInServer.start(app);
        // The device is linked under the id the IM engine reports for the signed-in user. The back
        // end is queried with the same id further down.
        long tinyId = TencentIMEngine.getSelfUin();
        SmartHomeBackEnd.linkDevice(tinyId, "lamp-1", "台灯", "Acme");

        NewQSMainActivity home = Robolectric.buildActivity(NewQSMainActivity.class, homeIntent).setup().get();
        home.findViewById(R.id.main_menu_intellect_home).performClick();
        final IntellectHomeActivity list = Robolectric.buildActivity(IntellectHomeActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        final ListView devices = (ListView) list.findViewById(R.id.intellect_home_device_list);
        // Discovery answers asynchronously, so the test polls until the list is visible and holds
        // exactly the one linked device.
        Waiting.until(() -> devices.getVisibility() == View.VISIBLE && devices.getAdapter().getCount() == 1);
        assertEquals(View.GONE, list.findViewById(R.id.intellect_home_empty).getVisibility());

        // The list starts the detail screen for a result, so the request is read with
        // getNextStartedActivityForResult rather than getNextStartedActivity.
        shadowOf(devices).performItemClick(0);
        ShadowActivity.IntentForResult toInfo = shadowOf(list).getNextStartedActivityForResult();
        IntellectHomeDeviceInfoActivity info = Robolectric.buildActivity(IntellectHomeDeviceInfoActivity.class,
                toInfo.intent).setup().get();
        assertEquals("台灯", ((TextView) info.findViewById(R.id.intellect_home_info_name)).getText().toString());

        info.findViewById(R.id.intellect_home_info_name_layout).performClick();
        ShadowActivity.IntentForResult toEdit = shadowOf(info).getNextStartedActivityForResult();
        final IntellectHomeDeviceEditNameActivity edit = Robolectric.buildActivity(
                IntellectHomeDeviceEditNameActivity.class, toEdit.intent).setup().get();
        ((EditText) edit.findViewById(R.id.intellect_home_edit_name)).setText("卧室灯");
        edit.findViewById(R.id.bar_title_right_layout).performClick();
        // Saving finishes the screen only once the back end has answered, so the test polls for
        // isFinishing before reading the stored remark name.
        Waiting.until(edit::isFinishing);
        assertEquals("卧室灯", SmartHomeBackEnd.device(tinyId, "lamp-1").getString("remarkName"));

        // The edit screen's result is handed back to the detail screen so that it shows the first
        // rename before the second edit opens.
        shadowOf(info).receiveResult(toEdit.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        info.findViewById(R.id.intellect_home_info_name_layout).performClick();
        ShadowActivity.IntentForResult toUnsaved = shadowOf(info).getNextStartedActivityForResult();
        IntellectHomeDeviceEditNameActivity unsaved = Robolectric.buildActivity(
                IntellectHomeDeviceEditNameActivity.class, toUnsaved.intent).setup().get();
        ((EditText) unsaved.findViewById(R.id.intellect_home_edit_name)).setText("客厅灯");
        // Back is pressed without saving. The detail screen still receives whatever result this
        // edit screen set, yet both its shown name and the stored name must stay at the first
        // rename.
        unsaved.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(info).receiveResult(toUnsaved.intent, shadowOf(unsaved).getResultCode(),
                shadowOf(unsaved).getResultIntent());
        assertEquals("卧室灯", ((TextView) info.findViewById(R.id.intellect_home_info_name)).getText().toString());
        assertEquals("卧室灯", SmartHomeBackEnd.device(tinyId, "lamp-1").getString("remarkName"));
        // The left title button closes the detail screen. Its result goes to the list, whose row
        // must then show the saved name.
        info.findViewById(R.id.bar_title_left_layout).performClick();
        shadowOf(list).receiveResult(toInfo.intent, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        View row = devices.getAdapter().getView(0, null, devices);
        assertEquals("卧室灯", ((TextView) row.findViewById(R.id.intellect_home_item_name)).getText().toString());
        assertTrue(info.isFinishing());

        // The starting volume is read first, so the check needs only a rise, whatever the volume
        // was before.
        int volume = PlatformMusic.volume(SignedIn.SPEAKER_DIN);
        list.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        ShadowLooper.idleMainLooper();
        assertTrue(PlatformMusic.volume(SignedIn.SPEAKER_DIN) > volume);
    }
}
