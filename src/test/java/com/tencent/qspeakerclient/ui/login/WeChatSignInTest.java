/*
 * Tests WeChat sign-in end to end against StandInServer. weChatUser registers the app with the
 * WeChat API, sends an auth request, and reads the openId from the answer. The test binds a
 * speaker to that openId on the platform. Sign-in then sends its own request, and WXEntryActivity
 * exchanges the returned code for tokens and the nickname and signs the user in. The test waits
 * for home and checks the current din, the openId, the refresh token and the shown nickname.
 */
package com.tencent.qspeakerclient.ui.login;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tencent.device.JNICallCenter.PlatformState;
import com.tencent.device.datadef.DeviceInfo;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.Waiting;
import com.tencent.qspeakerclient.ui.login.model.LoginModel;
import com.tencent.qspeakerclient.ui.main.NewQSMainActivity;
import com.tencent.qspeakerclient.ui.setting.DevicesInfoHandler;
import com.tencent.qspeakerclient.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * WeChat sign-in: WeChat answers through WXEntryActivity with a code, which WeChat's web API
 * exchanges for the user's tokens and name, and its user signs in to the platform.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatSignInTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void weChatAnswerSignsItsUserInToThePlatformAndReachesHome() throws Exception {
        // The server must be running before any WeChat request, since the code exchange and the
        // user info come from it.
        StandInServer.start(app);
        DeviceInfo speaker = new DeviceInfo();
        speaker.din = 9002L;
        speaker.serialNum = "SN9002";
        speaker.userStatus = 10;
        speaker.isAdmin = 1;
        // Binding the speaker to the WeChat user makes din 9002 the device expected once sign-in
        // lands on home.
        PlatformState.bindSpeaker(weChatUser(), speaker);

        LoginMainActivity signIn = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        ((CheckBox) signIn.findViewById(R.id.login_authorise_check_box)).setChecked(true);
        signIn.findViewById(R.id.login_main_wechar_layout).performClick();
        Intent weChatAnswer = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), weChatAnswer.getComponent().getClassName());
        // The entry activity handles WeChat's answer, and the exchange and the platform sign-in
        // run off the test thread.
        Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer).setup();
        final Intent[] next = {null};
        // The wait polls until some activity is started; the one-element array carries the intent
        // out of the anonymous Callable.
        Waiting.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(app).getNextStartedActivity();
                return next[0] != null;
            }
        });

        assertEquals(NewQSMainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(9002L, DevicesInfoHandler.getInstance().getCurrentDin());
        LoginModel model = LoginModel.instance(app);
        // The openId must equal the user the speaker was bound to, which ties the sign-in to that
        // platform account.
        assertEquals(weChatUser(), model.getOpenId());
        assertFalse(model.getRefreshToken().isEmpty());
        // WeChat's user info answers only for an access token that the code was exchanged for
        NewQSMainActivity home = Robolectric.buildActivity(NewQSMainActivity.class, next[0]).setup().get();
        String nickname = model.getUserinfoNickname();
        assertFalse(nickname.isEmpty());
        assertEquals(nickname, ((TextView) home.findViewById(R.id.main_menu_nick_name)).getText().toString());
    }

    /** The user that the WeChat stand-in signs in for the app. */
    private String weChatUser() {
        // The same app id as LoginModel is used, so this request is answered for the same user
        // that the app signs in.
        IWXAPI api = WXAPIFactory.createWXAPI(app, LoginModel.WECHAT_APP_ID, true);
        api.registerApp(LoginModel.WECHAT_APP_ID);
        api.sendReq(new SendAuth.Req());
        final String[] openId = {null};
        // The answer intent is started by sendReq, and handleIntent turns it into a response whose
        // openId is read synchronously.
        api.handleIntent(shadowOf(app).getNextStartedActivity(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq req) {
            }

            @Override
            public void onResp(BaseResp resp) {
                openId[0] = resp.openId;
            }
        });
        // This stays null if handleIntent did not call onResp.
        return openId[0];
    }
}
