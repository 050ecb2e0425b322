/*
 * Checks that a saved QQ sign-in is replayed on the next start. SignedIn.withSpeaker leaves a
 * signed-in account with a bound speaker. NavigationActivity then hands off to LoginMainActivity,
 * which signs in again on its own and starts home with that speaker as current.
 */
package com.tencent.qspeakerclient.ui.login;

import android.app.Application;
import android.content.Intent;

import com.tencent.qspeakerclient.SignedIn;
import com.tencent.qspeakerclient.ui.main.NewQSMainActivity;
import com.tencent.qspeakerclient.ui.navigation.NavigationActivity;
import com.tencent.qspeakerclient.ui.setting.DevicesInfoHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The next start signs in again with the saved QQ sign-in, with no click, and returns home. */
@RunWith(RobolectricTestRunner.class)
public class AutoReLoginTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void nextStartSignsInWithTheSavedSignInAndReturnsHome() throws Exception {
        // This call saves a QQ sign-in and binds the speaker whose din is SignedIn.SPEAKER_DIN.
        SignedIn.withSpeaker(app);

        // Because a sign-in is already saved, the navigation screen goes straight to sign-in
        // rather than stopping at the guide.
        Robolectric.buildActivity(NavigationActivity.class).setup();
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginMainActivity.class.getName(), login.getComponent().getClassName());
        Robolectric.buildActivity(LoginMainActivity.class, login).setup();
        // No view is clicked before this idle, so any intent started afterward comes from the
        // automatic sign-in.
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(NewQSMainActivity.class.getName(), next.getComponent().getClassName());
        // Home alone is not enough; the speaker saved before the restart must also be the current
        // device again.
        assertEquals(SignedIn.SPEAKER_DIN, DevicesInfoHandler.getInstance().getCurrentDeviceInfo().din);
    }
}
