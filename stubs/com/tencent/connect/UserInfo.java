/*
 * Stand-in for com.tencent.connect.UserInfo of the QQ sign-in SDK, which is not available (sign-in
 * is not rebuilt). getUserInfo answers, as QQ does, for the user that the token was issued to by the
 * QQ stand-in (com.tencent.tauth.Tencent): ret 0 with a nickname and a picture URL (on a host that
 * doesn't resolve: the stand-in has no pictures). A token that it didn't issue to that openid, or
 * that has expired, is refused on onError. The answer comes on the main thread.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private static final int ERR_TOKEN = 100030;

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        final String openId = token.getOpenId();
        final boolean valid = token.isSessionValid() && openId != null
                && openId.equals(Tencent.openIdIssuedWith(token.getAccessToken()));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!valid) {
                    listener.onError(new UiError(ERR_TOKEN, "invalid access token", null));
                    return;
                }
                try {
                    listener.onComplete(new JSONObject().put("ret", 0).put("msg", "")
                            .put("nickname", "QQ用户" + openId.substring(0, 4))
                            .put("figureurl_qq_2", "https://qq-user.invalid/" + openId + "/100"));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
