/*
 * Tests the rename screen's rules on their own, opening the screen with a hand-made device record
 * instead of from the list. Setup links one lamp on the server and runs a discovery query. The
 * test then tries an id the back end does not know, then a set of names the screen must refuse.
 * Last comes a valid name, which must be saved and returned to the caller.
 */
package com.tencent.qspeakerclient.ui.home;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.tencent.device.JNICallCenter.TencentIMEngine;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.SignedIn;
import com.tencent.qspeakerclient.Waiting;
import com.tencent.qspeakerclient.ui.home.model.IntellectHomeDeviceModel;
import com.tencent.qspeakerclient.ui.home.model.bean.IntellectDeviceInfoEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.SmartHomeBackEnd;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Renaming a smart-home device: the name rules, and the back end's refusal. */
@RunWith(RobolectricTestRunner.class)
public class IntellectHomeDeviceEditNameActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The signed-in user's id, set in setup and used to read the lamp back from the back end.
     */
    private long tinyId;

    @Before
    public void discoverALamp() throws Exception {
        SignedIn.withSpeaker(app);
        StandInServer.start(app);
        tinyId = TencentIMEngine.getSelfUin();
        SmartHomeBackEnd.linkDevice(tinyId, "lamp-1", "台灯", "Acme");
        // The discovery query is made directly on the model, as the list screen would make it.
        // Setup then polls until the back end holds the lamp before any test runs.
        IntellectHomeDeviceModel.getInstance().queryDiscoveryDevice();
        Waiting.until(() -> SmartHomeBackEnd.device(tinyId, "lamp-1") != null);
    }

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void refusedNamesSendNothingAndTheBackEndsRefusalKeepsTheScreen() throws Exception {
        // The back end has no record of this id, so its refusal must show as a toast and the
        // screen must stay open.
        IntellectHomeDeviceEditNameActivity gone = open("lamp-gone");
        rename(gone, "书房灯");
        Waiting.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("no such device"));
        assertFalse(gone.isFinishing());

        IntellectHomeDeviceEditNameActivity edit = open("lamp-1");
        // Each of these inputs must leave the screen open. The assertion message is the name
        // tried, so a failure shows which one got through.
        for (String refused : new String[]{"", "   ", "一二三四五六七", "Lamp"}) {
            rename(edit, refused);
            assertFalse(refused, edit.isFinishing());
        }
        // A valid name closes the screen. It comes back under the device_remark_name extra and is
        // also stored as the device's remarkName.
        rename(edit, "书房灯");
        Waiting.until(edit::isFinishing);
        assertEquals("书房灯", shadowOf(edit).getResultIntent().getStringExtra("device_remark_name"));
        assertEquals("书房灯", SmartHomeBackEnd.device(tinyId, "lamp-1").getString("remarkName"));
    }

    /**
     * Builds the screen from a device record with only id, name and remark name set, passed under
     * the intellect_home_device_data extra. Any id can be used this way, whether or not discovery
     * found it.
     */
    private IntellectHomeDeviceEditNameActivity open(String id) {
        IntellectDeviceInfoEntity device = new IntellectDeviceInfoEntity();
        device.setId(id);
        device.setName("台灯");
        device.setRemarkName("台灯");
        return Robolectric.buildActivity(IntellectHomeDeviceEditNameActivity.class, new Intent(app,
                IntellectHomeDeviceEditNameActivity.class).putExtra("intellect_home_device_data", device)).setup().get();
    }

    /**
     * Types the name and clicks the title's right button, which is the save action on this screen.
     */
    private static void rename(IntellectHomeDeviceEditNameActivity edit, String name) {
        ((EditText) edit.findViewById(R.id.intellect_home_edit_name)).setText(name);
        edit.findViewById(R.id.bar_title_right_layout).performClick();
    }
}
