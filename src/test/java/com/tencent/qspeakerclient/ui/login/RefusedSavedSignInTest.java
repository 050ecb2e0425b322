/*
 * Checks what happens when QQ refuses a saved sign-in. The saved access token is replaced with
 * "revoked" before sign-in starts. The test expects the progress dialog to be closed, a failure
 * message on the screen, and no next screen.
 */
package com.tencent.qspeakerclient.ui.login;

import android.app.Application;
import android.widget.TextView;

import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.SignedIn;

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
import static org.robolectric.Shadows.shadowOf;

/** A saved QQ sign-in that QQ no longer takes closes the sign-in dialog at once and says so. */
@RunWith(RobolectricTestRunner.class)
public class RefusedSavedSignInTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theSignInDialogClosesWithANotice() throws Exception {
        SignedIn.withSpeaker(app);
        LoginUtil.AccountInfo saved = LoginUtil.getLastLoginUserInfo(app);
        // Only the access token is changed, so the expiry still passes and the sign-in is really
        // attempted.
        saved.mAccessToken = "revoked";
        LoginUtil.updateCurrentLoginUserInfo(app, saved);

        LoginMainActivity signIn = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        // The latest dialog is the sign-in progress dialog, which must be closed once the refusal
        // arrives.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The message is looked for in the window's decor view, since the view is not in the
        // activity's own content layout.
        TextView notice = (TextView) signIn.getWindow().getDecorView().findViewById(R.id.message_common_content);
        assertEquals("登录失败,请重试", notice.getText().toString());
        // No next screen is started, so the user stays on sign-in.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
