/*
 * Tests the device, scene and group fragments, each inside a bare FragmentActivity, and makes the
 * discovery and group queries by hand. Setup links two lamps and a scene, runs discovery, and
 * waits until the back end holds the second lamp. The test creates a group of both lamps through
 * the add and name screens, then removes one lamp in the detail screen. Finally it deletes the
 * group from the fragment's menu, checking the back end's group list after each step.
 */
package com.tencent.qspeakerclient.ui.home;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.device.JNICallCenter.TencentIMEngine;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.SignedIn;
import com.tencent.qspeakerclient.Waiting;
import com.tencent.qspeakerclient.ui.home.model.DeviceGroupManager;
import com.tencent.qspeakerclient.ui.home.model.IntellectHomeDeviceModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.server.SmartHomeBackEnd;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tabbed smart-home screens, which have no host: each fragment in a plain FragmentActivity,
 * the query made as the host would make it; groups made, changed and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class IntellectHomeFragmentsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The signed-in user's id, set in setup and used for every back-end lookup in the test.
     */
    private long tinyId;

    @Before
    public void discoverTwoLampsAndAScene() throws Exception {
        SignedIn.withSpeaker(app);
        StandInServer.start(app);
        tinyId = TencentIMEngine.getSelfUin();
        SmartHomeBackEnd.linkDevice(tinyId, "lamp-1", "台灯", "Acme");
        SmartHomeBackEnd.linkDevice(tinyId, "lamp-2", "吊灯", "Acme");
        SmartHomeBackEnd.addScene(tinyId, "回家");
        IntellectHomeDeviceModel.getInstance().queryDiscoveryDevice();
        Waiting.until(() -> SmartHomeBackEnd.device(tinyId, "lamp-2") != null);
    }

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void devicesAndScenesShowTheQueryAndAGroupIsMadeChangedAndDeleted() throws Exception {
        final ListView devices = (ListView) host(new DevicesFragment()).findViewById(R.id.intellect_home_device_list);
        final ListView scenes = (ListView) host(new ScenesFragment()).findViewById(R.id.intellect_home_device_list);
        // The group query is made once before the group fragment is attached and once after, so an
        // answer arrives while the fragment is present.
        DeviceGroupManager.getInstance().queryGroups();
        GroupFragment fragment = new GroupFragment();
        View root = host(fragment);
        final ListView groups = (ListView) root.findViewById(R.id.intellect_home_group_list);
        DeviceGroupManager.getInstance().queryGroups();
        // The wait also covers IntellectHomeGroupAddActivity.devices, a static field on the add
        // screen's class, which must be set before that screen is built below.
        Waiting.until(() -> devices.getAdapter().getCount() == 2 && scenes.getAdapter().getCount() == 1
                && IntellectHomeGroupAddActivity.devices != null);
        assertEquals(View.VISIBLE, devices.getVisibility());
        assertEquals("吊灯", text(devices, 1, R.id.intellect_home_item_name));
        assertEquals("回家", text(scenes, 0, R.id.intellect_home_item_name));
        // No group exists yet, so the group list is hidden.
        assertEquals(View.GONE, groups.getVisibility());

        // The add image starts the add screen for a result from the fragment's host activity, so
        // the request is read from that activity's shadow.
        root.findViewById(R.id.intellect_home_add_image).performClick();
        ShadowActivity host = shadowOf(fragment.getActivity());
        IntellectHomeGroupAddActivity add = Robolectric.buildActivity(IntellectHomeGroupAddActivity.class,
                host.getNextStartedActivityForResult().intent).setup().get();
        ListView choices = (ListView) add.findViewById(R.id.intellect_home_device_list);
        // Clicking rows 0 and 1 picks both lamps for the new group.
        shadowOf(choices).performItemClick(0);
        shadowOf(choices).performItemClick(1);
        add.findViewById(R.id.bar_title_right_layout).performClick();
        ShadowActivity.IntentForResult toName = shadowOf(add).getNextStartedActivityForResult();
        IntellectHomeGroupEditNameActivity name = Robolectric.buildActivity(IntellectHomeGroupEditNameActivity.class,
                toName.intent).setup().get();
        ((EditText) name.findViewById(R.id.intellect_home_edit_name)).setText("客厅");
        name.findViewById(R.id.bar_title_right_layout).performClick();
        // The name screen's result is passed back to the add screen. The test then waits for the
        // group fragment to show the new group once the back end has it.
        shadowOf(add).receiveResult(toName.intent, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        Waiting.until(() -> groups.getVisibility() == View.VISIBLE && groups.getAdapter().getCount() == 1);
        assertEquals("客厅", text(groups, 0, R.id.intellect_home_item_name));

        shadowOf(groups).performItemClick(0);
        Intent toDetail = host.getNextStartedActivityForResult().intent;
        IntellectHomeGroupDetailActivity detail = Robolectric.buildActivity(IntellectHomeGroupDetailActivity.class,
                toDetail).setup().get();
        // This call must remove lamp-1 from the group: the wait expects the stored group's Ids to
        // be exactly lamp-2.
        detail.onMenuItemClick(0, null, 0);
        Waiting.until(() -> ids(SmartHomeBackEnd.groups(tinyId).get(0)).equals("[\"lamp-2\"]"));

        // The same kind of call on the group fragment deletes the only group. The list must hide
        // again, and the back end must hold no groups.
        fragment.onMenuItemClick(0, null, 0);
        Waiting.until(() -> groups.getVisibility() == View.GONE);
        assertEquals(0, SmartHomeBackEnd.groups(tinyId).size());
    }

    /**
     * Attaches the fragment to a new bare activity with commitNow, so its view exists when this
     * returns. Each call makes its own activity.
     */
    private View host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    private static String text(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /**
     * Returns the Ids array as JSON text so it can be compared with a literal. optJSONArray
     * returns null when the key is absent, and toString would then throw.
     */
    private static String ids(JSONObject group) {
        return group.optJSONArray("Ids").toString();
    }
}
