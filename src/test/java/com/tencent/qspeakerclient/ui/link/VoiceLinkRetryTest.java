/*
 * Runs one voice-link session through two failures and a success. A speaker is placed offline, the
 * platform knows the network "home", and the voice screen is opened for that serial and network.
 * The first press of start, before any volume is set, ends at the volume dialog. After the volume
 * is raised, the dialog's retry button makes an attempt with the wrong password, and idling 60
 * seconds lets that attempt fail. The third press, with the right password, puts the speaker
 * online and starts the bind screen.
 */
package com.tencent.qspeakerclient.ui.link;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.EditText;

import com.tencent.device.JNICallCenter.PlatformBinding;
import com.tencent.qspeakerclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The voice link on a muted phone and with a wrong password, each tried again. */
@RunWith(RobolectricTestRunner.class)
public class VoiceLinkRetryTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aMutedPhoneAndAWrongPasswordAreEachTriedAgain() {
        PlatformBinding.addProduct(QrBindTest.PID, "小音箱", 1, 8);
        PlatformBinding.addNetwork("home", "secret99");
        // The null token and false leave the speaker offline, so only a successful link can bring
        // it online for the checks below.
        PlatformBinding.placeSpeaker(QrBindTest.SN, QrBindTest.PID, null, false);
        LinkVoiceActivity voice = Robolectric.buildActivity(LinkVoiceActivity.class, new Intent(app, LinkVoiceActivity.class)
                .putExtra("extra_sn", QrBindTest.SN).putExtra("extra_ssid", "home")).setup().get();
        EditText password = (EditText) voice.findViewById(R.id.link_voice_password);

        // "secret98" differs from the "secret99" the network was given, yet the first press still
        // stops at the volume check.
        password.setText("secret98");
        voice.findViewById(R.id.link_voice_start).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请调大手机音量后重试", shadowOf(dialog).getMessage().toString());

        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 8, 0);
        // The retry starts from the dialog's positive button, with the volume raised to 8 and the
        // wrong password still in the field.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Sixty seconds of main-looper time let the link attempt run until it gives up and shows
        // its failure dialog.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("音箱联网失败，请重试(2)",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The failed attempt must leave the speaker offline, which is what makes the final online
        // check meaningful.
        assertFalse(PlatformBinding.isOnline(QrBindTest.SN));

        password.setText("secret99");
        // The same screen and field are reused, so this third attempt shows that the screen
        // recovers after a failure.
        voice.findViewById(R.id.link_voice_start).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(PlatformBinding.isOnline(QrBindTest.SN));
        assertEquals(LinkBindActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
