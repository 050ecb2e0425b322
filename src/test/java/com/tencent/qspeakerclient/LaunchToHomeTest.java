/*
 * Signs in through SignedIn.withSpeaker, which binds speaker SPEAKER_DIN first. Checks that
 * sign-in leads to NewQSMainActivity with that speaker current, and that the home menu shows the
 * nickname LoginModel holds.
 */
package com.tencent.qspeakerclient;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.tencent.qspeakerclient.ui.login.model.LoginModel;

import com.tencent.qspeakerclient.ui.main.NewQSMainActivity;
import com.tencent.qspeakerclient.ui.setting.DevicesInfoHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The start: launcher guide, QQ sign-in, platform login, then home with the bound speaker and the QQ user's name. */
@RunWith(RobolectricTestRunner.class)
public class LaunchToHomeTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void guideAndQqSignInReachHomeWithTheBoundSpeaker() throws Exception {
        Intent next = SignedIn.withSpeaker(app);

        assertEquals(NewQSMainActivity.class.getName(), next.getComponent().getClassName());
        // DevicesInfoHandler has already chosen the bound speaker before home is created.
        assertEquals(SignedIn.SPEAKER_DIN, DevicesInfoHandler.getInstance().getCurrentDin());
        NewQSMainActivity home = Robolectric.buildActivity(NewQSMainActivity.class, next).setup().get();
        // Idling delivers what home posts during setup; home must still be running afterwards.
        ShadowLooper.idleMainLooper();
        assertFalse(home.isFinishing());
        String nickname = LoginModel.instance(app).getUserinfoNickname();
        // An empty nickname would let the next comparison pass trivially.
        assertFalse(nickname.isEmpty());
        assertEquals(nickname, ((TextView) home.findViewById(R.id.main_menu_nick_name)).getText().toString());
        // The avatar URL taken from the sign-in must use https.
        assertTrue(LoginModel.instance(app).getUserinfoFigureurl().startsWith("https://"));
    }
}
