/*
 * Checks that a status change for the current speaker, reported through the platform state, sends
 * the app to sign-in with the offline flag, and that sign-in then opens the speaker list carrying
 * the same flag.
 */
package com.tencent.qspeakerclient.ui.setting;

import android.app.Application;
import android.content.Intent;

import com.tencent.device.JNICallCenter.PlatformState;
import com.tencent.qspeakerclient.SignedIn;
import com.tencent.qspeakerclient.ui.login.LoginMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The current speaker goes off line: back to sign-in, which ends on the speaker list. */
@RunWith(RobolectricTestRunner.class)
public class OfflineSpeakerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void currentSpeakerGoingOfflineReturnsToSignInAndThenTheSpeakerList() throws Exception {
        // Only the signed-in state is needed here; the returned home intent is ignored, so no
        // screen is built before the status changes.
        SignedIn.withSpeaker(app);

        // Status 20 is set for the current speaker's din, and the looper run delivers the
        // resulting work on the main thread.
        PlatformState.setSpeakerStatus(SignedIn.SPEAKER_DIN, 20);
        ShadowLooper.idleMainLooper();

        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginMainActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra(LoginMainActivity.LOGIN_BIND_OFFLINE, false));
        // Sign-in is built from the recorded intent so that it sees the offline flag; idling then
        // lets it start the speaker list.
        Robolectric.buildActivity(LoginMainActivity.class, login).setup();
        ShadowLooper.idleMainLooper();
        Intent list = shadowOf(app).getNextStartedActivity();
        assertEquals(EquipmentActivity.class.getName(), list.getComponent().getClassName());
        assertTrue(list.getBooleanExtra(EquipmentActivity.LOGIN_BIND_OFFLINE, false));
    }
}
