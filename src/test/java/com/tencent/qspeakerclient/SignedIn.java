/*
 * Test helper that walks the real start screens. throughGuideAndQqSignIn pages the guide to item 2
 * and taps go. It then ticks the authorisation box on LoginMainActivity, taps QQ sign-in and
 * returns the next started screen. withSpeaker first binds a speaker to the QQ user's open id,
 * which qqUser gets by running the QQ SDK login directly.
 */
package com.tencent.qspeakerclient;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.tencent.device.JNICallCenter.PlatformState;
import com.tencent.device.datadef.DeviceInfo;
import com.tencent.qspeakerclient.ui.login.LoginMainActivity;
import com.tencent.qspeakerclient.ui.login.model.LoginModel;
import com.tencent.qspeakerclient.ui.navigation.NavigationActivity;
import com.tencent.qspeakerclient.ui.navigation.widget.indicator.FullViewPager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: the user of the QQ sign-in stand-in, signed in from the launcher. */
public final class SignedIn {
    /**
     * The din of the speaker that withSpeaker binds; tests compare the current device and the
     * speaker's music state against it.
     */
    public static final long SPEAKER_DIN = 9001L;

    private SignedIn() {
    }

    /** Binds a speaker to the QQ user, signs in from the launcher and gives the home intent. */
    public static Intent withSpeaker(Application app) throws Exception {
        DeviceInfo speaker = new DeviceInfo();
        speaker.din = SPEAKER_DIN;
        speaker.serialNum = "SN9001";
        speaker.name = "客厅";
        speaker.userStatus = 10;
        speaker.isAdmin = 1;
        // Binding comes before sign-in so the platform login finds the speaker and sign-in ends on
        // home.
        PlatformState.bindSpeaker(qqUser(app), speaker);
        return throughGuideAndQqSignIn(app);
    }

    /** Goes through the first-run guide and a QQ sign-in; gives the screen that sign-in starts. */
    public static Intent throughGuideAndQqSignIn(Application app) {
        NavigationActivity guide = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        ((FullViewPager) guide.findViewById(R.id.navigation_view_pager)).setCurrentItem(2);
        // The visibility assertion relies on having paged to item 2 before the click.
        View go = guide.findViewById(R.id.navigation_go_button);
        assertEquals(View.VISIBLE, go.getVisibility());
        go.performClick();

        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginMainActivity.class.getName(), login.getComponent().getClassName());
        LoginMainActivity signIn = Robolectric.buildActivity(LoginMainActivity.class, login).setup().get();
        ((CheckBox) signIn.findViewById(R.id.login_authorise_check_box)).setChecked(true);
        signIn.findViewById(R.id.login_main_qq_layout).performClick();
        // Idling lets the sign-in callbacks and platform login run until they start the next
        // screen.
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    /** The QQ user that the sign-in stand-in signs in for the app. */
    public static String qqUser(Application app) throws Exception {
        // onComplete fills this array. If it has not run after idling, answer[0] is null and
        // getString throws NullPointerException.
        final JSONObject[] answer = {null};
        // A null Activity is passed; the response is read as a JSONObject with an openid field.
        Tencent.createInstance(LoginModel.QQ_APP_ID, app).login(null, "all", new IUiListener() {
            @Override
            public void onComplete(Object response) {
                answer[0] = (JSONObject) response;
            }

            @Override
            public void onError(UiError error) {
            }

            @Override
            public void onCancel() {
            }
        });
        ShadowLooper.idleMainLooper();
        return answer[0].getString("openid");
    }
}
