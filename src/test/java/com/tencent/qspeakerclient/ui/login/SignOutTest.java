/*
 * Checks signing out from the account screen. The test opens home with a speaker, moves to the
 * account screen through the nickname row, presses quit and confirms the dialog. It then checks
 * that sign-in is started, that the platform's own uin is 0, and that this sign-in does not replay
 * the old account.
 */
package com.tencent.qspeakerclient.ui.login;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import com.tencent.device.JNICallCenter.TencentIMEngine;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.SignedIn;
import com.tencent.qspeakerclient.ui.main.NewQSMainActivity;
import com.tencent.qspeakerclient.ui.setting.account.AccountInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Sign out from the account screen: the platform session ends and the next sign-in is by hand. */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void quitEndsThePlatformSessionAndLeavesSignInToTheUser() throws Exception {
        // withSpeaker returns the intent that builds home, already signed in with a bound speaker.
        NewQSMainActivity home = Robolectric.buildActivity(NewQSMainActivity.class, SignedIn.withSpeaker(app))
                .setup().get();
        home.findViewById(R.id.setting_layout_nick).performClick();
        Intent account = shadowOf(app).getNextStartedActivity();
        assertEquals(AccountInfoActivity.class.getName(), account.getComponent().getClassName());
        AccountInfoActivity screen = Robolectric.buildActivity(AccountInfoActivity.class, account).setup().get();
        // Idling lets the account screen finish loading before quit is pressed.
        ShadowLooper.idleMainLooper();

        // Quit only asks; the next step clicks the confirm button of the dialog it opens.
        screen.findViewById(R.id.userinfo_button_quit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginMainActivity.class.getName(), login.getComponent().getClassName());
        // A self uin of 0 shows that the platform session has ended.
        assertEquals(0L, TencentIMEngine.getSelfUin());
        Robolectric.buildActivity(LoginMainActivity.class, login).setup();
        ShadowLooper.idleMainLooper();
        // Building sign-in from the intent that sign-out started must not lead to home, since the
        // saved sign-in is gone.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
