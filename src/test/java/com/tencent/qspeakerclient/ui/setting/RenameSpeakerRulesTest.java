/*
 * Opens the rename screen directly, with the first server device as its extra, and checks two
 * refusals. A name made only of spaces is rejected locally with a toast and leaves the platform's
 * remark unset. After the speaker is unbound on the platform side, a valid name fails there, and
 * the screen stays open for another try.
 */
package com.tencent.qspeakerclient.ui.setting;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.tencent.device.JNICallCenter.PlatformState;
import com.tencent.device.appsdk.TDAppsdk;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.SignedIn;
import com.tencent.qspeakerclient.Waiting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Renaming a speaker: a blank name is refused, and a refused rename keeps the screen open. */
@RunWith(RobolectricTestRunner.class)
public class RenameSpeakerRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void blankNameIsRefusedAndAPlatformRefusalKeepsTheScreenForARetry() throws Exception {
        SignedIn.withSpeaker(app);
        // The cast selects putExtra's Serializable overload, which stores the device under the key
        // the screen reads.
        Intent intent = new Intent(app, EquipmentEditNameActivity.class)
                .putExtra("extra_edit_equip", (Serializable) TDAppsdk.getServerDeviceList()[0]);
        final EquipmentEditNameActivity rename = Robolectric.buildActivity(EquipmentEditNameActivity.class, intent)
                .setup().get();
        EditText name = (EditText) rename.findViewById(R.id.modify_device_name);
        assertEquals("客厅", name.getText().toString());

        // Two spaces count as blank, so names made only of whitespace are refused, not just empty
        // ones.
        name.setText("  ");
        rename.findViewById(R.id.bar_title_right_layout).performClick();
        assertEquals("设备名称不能为空", ShadowToast.getTextOfLatestToast());
        // A null remark shows that the refused name never reached the platform.
        assertNull(TDAppsdk.getServerDeviceList()[0].remark);

        // Unbinding the user from the speaker on the platform makes the next rename, which is
        // otherwise valid, fail there.
        PlatformState.unbindSpeaker(SignedIn.qqUser(app), SignedIn.SPEAKER_DIN);
        name.setText("卧室");
        rename.findViewById(R.id.bar_title_right_layout).performClick();
        // The failure is reported after the click returns, so the test polls for the retry toast
        // instead of checking it at once.
        Waiting.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "修改失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(rename.isFinishing());
    }
}
