/*
 * Checks that a saved QQ sign-in whose expiry time has passed is not used. The test signs in with
 * a speaker, moves the saved expiry one millisecond into the past, and starts sign-in. It then
 * expects no next screen and the login mode turned off.
 */
package com.tencent.qspeakerclient.ui.login;

import android.app.Application;

import com.tencent.qspeakerclient.SignedIn;
import com.tencent.qspeakerclient.ui.login.model.LoginModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A saved QQ sign-in past its expiry is dropped at the next start, which waits for the user. */
@RunWith(RobolectricTestRunner.class)
public class ExpiredSignInTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void expiredQqSignInIsClearedInsteadOfReplayed() throws Exception {
        SignedIn.withSpeaker(app);
        LoginUtil.AccountInfo saved = LoginUtil.getLastLoginUserInfo(app);
        // mExpiresIn is compared as a millisecond time, so one millisecond before now is already
        // past it.
        saved.mExpiresIn = System.currentTimeMillis() - 1;
        LoginUtil.updateCurrentLoginUserInfo(app, saved);

        // The screen is built with no intent, the same way as a normal start.
        Robolectric.buildActivity(LoginMainActivity.class).setup();
        ShadowLooper.idleMainLooper();

        // With no screen started, the user is left on sign-in to act by hand.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(LoginModel.instance(app).isLoginMode());
    }
}
