/*
 * Checks the kick-out path after the same QQ user signs in on another phone.
 * PlatformState.signInElsewhere tells the app that the user signed in elsewhere. The app then
 * starts sign-in with LOGIN_BIND_CONFLICT set, and that screen shows the notice instead of signing
 * in again. A later plain start of sign-in must also wait for the user, because the login mode has
 * been cleared.
 */
package com.tencent.qspeakerclient.ui.login;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.tencent.device.JNICallCenter.PlatformState;
import com.tencent.qspeakerclient.SignedIn;
import com.tencent.qspeakerclient.ui.login.model.LoginModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signed in on another phone: the platform kicks the app out, back to sign-in with a notice; signed out here. */
@RunWith(RobolectricTestRunner.class)
public class KickOutTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void signInElsewhereReturnsToSignInWithTheNoticeAndNoAutoLogin() throws Exception {
        SignedIn.withSpeaker(app);

        // The platform event is posted, so the looper must be idled before the started sign-in
        // intent can be read.
        PlatformState.signInElsewhere(SignedIn.qqUser(app));
        ShadowLooper.idleMainLooper();

        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginMainActivity.class.getName(), login.getComponent().getClassName());
        // This extra is what makes the sign-in screen show the notice rather than replay the saved
        // sign-in.
        assertTrue(login.getBooleanExtra(LoginMainActivity.LOGIN_BIND_CONFLICT, false));
        Robolectric.buildActivity(LoginMainActivity.class, login).setup();
        ShadowLooper.idleMainLooper();
        // The notice is read from the dialog's standard message view.
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("你的账号已在其他地方登录，本地已经退出登录",
                ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
        // No intent follows the notice, so the kicked-out session is not resumed.
        assertNull(shadowOf(app).getNextStartedActivity());

        // a later start waits for the user
        assertFalse(LoginModel.instance(app).isLoginMode());
        // This is a fresh start with no extra, to prove the cleared login mode survives into the
        // next start.
        Robolectric.buildActivity(LoginMainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
