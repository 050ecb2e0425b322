package com.tencent.qspeakerclient;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.tencent.device.JNICallCenter.PlatformState;
import com.tencent.device.datadef.DeviceInfo;
import com.tencent.qspeakerclient.ui.login.LoginMainActivity;
import com.tencent.qspeakerclient.ui.login.model.LoginModel;
import com.tencent.qspeakerclient.ui.main.NewQSMainActivity;
import com.tencent.qspeakerclient.ui.navigation.NavigationActivity;
import com.tencent.qspeakerclient.ui.navigation.widget.indicator.FullViewPager;
import com.tencent.qspeakerclient.ui.setting.DevicesInfoHandler;
import com.tencent.qspeakerclient.ui.setting.EquipmentActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The start: launcher guide, QQ sign-in, platform login, then home with the bound speaker. */
@RunWith(RobolectricTestRunner.class)
public class LaunchToHomeTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void guideAndQqSignInReachHomeWithTheBoundSpeaker() throws Exception {
        DeviceInfo speaker = new DeviceInfo();
        speaker.din = 9001L;
        speaker.serialNum = "SN9001";
        speaker.name = "客厅";
        speaker.userStatus = 10;
        PlatformState.bindSpeaker(qqTestUser(), speaker);

        Intent next = throughGuideAndQqSignIn(app);

        assertEquals(NewQSMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(9001L, DevicesInfoHandler.getInstance().getCurrentDin());
        NewQSMainActivity home = Robolectric.buildActivity(NewQSMainActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(home.isFinishing());
    }

    static Intent throughGuideAndQqSignIn(Application app) {
        NavigationActivity guide = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        ((FullViewPager) guide.findViewById(R.id.navigation_view_pager)).setCurrentItem(2);
        View go = guide.findViewById(R.id.navigation_go_button);
        assertEquals(View.VISIBLE, go.getVisibility());
        go.performClick();

        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginMainActivity.class.getName(), login.getComponent().getClassName());
        LoginMainActivity signIn = Robolectric.buildActivity(LoginMainActivity.class, login).setup().get();
        ((CheckBox) signIn.findViewById(R.id.login_authorise_check_box)).setChecked(true);
        signIn.findViewById(R.id.login_main_qq_layout).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    /** The QQ user that the sign-in stand-in signs in for the app. */
    private String qqTestUser() throws Exception {
        final JSONObject[] answer = {null};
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
