/*
 * Stand-in for com.tencent.tauth.Tencent of the QQ sign-in SDK, which is not available (sign-in is
 * not rebuilt). It answers as the SDK does once the user agrees in the QQ client: login hands the
 * listener a JSON object with the user's openid (the stand-in's test user, one per app id), a
 * fresh access_token, pf and expires_in (seconds). The answer comes straight to that listener, so
 * onActivityResultData has nothing to pass on. It keeps the tokens it issued, as QQ's server does,
 * so that com.tencent.connect.UserInfo answers only for them.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Tencent {
    private static final long EXPIRES_IN_SECONDS = 90L * 24 * 60 * 60;

    /** The access tokens issued so far, and the openid each was issued to. */
    private static final Map<String, String> issued = new HashMap<String, String>();

    private final String appId;
    private final QQToken token;

    private Tencent(String appId) {
        this.appId = appId;
        this.token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Whether a QQ client that can sign in is there: the stand-in is. */
    public boolean isSupportSSOLogin(Activity activity) {
        return true;
    }

    /** Whether a login gave a token that has not expired. */
    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    /** Signs the test user in with the given scope: 0, the answer following on the listener. */
    public int login(Activity activity, String scope, final IUiListener listener) {
        String openId = hex(UUID.nameUUIDFromBytes(("qq-test-user:" + appId).getBytes(Charset.forName("UTF-8"))));
        setOpenId(openId);
        setAccessToken(hex(UUID.randomUUID()), String.valueOf(EXPIRES_IN_SECONDS));
        synchronized (issued) {
            issued.put(token.getAccessToken(), openId);
        }
        final JSONObject answer = new JSONObject();
        try {
            answer.put("ret", 0);
            answer.put("openid", openId);
            answer.put("access_token", token.getAccessToken());
            answer.put("pf", "openmobile_android");
            answer.put("expires_in", EXPIRES_IN_SECONDS);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(answer);
            }
        });
        return 0;
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    /** Sets a saved token, with the seconds it has left. */
    public void setAccessToken(String accessToken, String expiresInSeconds) {
        token.setAccessToken(accessToken, expiresInSeconds);
    }

    public QQToken getQQToken() {
        return token;
    }

    /** The stand-in's own record, as QQ's server has it: the openid that a token was issued to, or null. */
    public static String openIdIssuedWith(String accessToken) {
        synchronized (issued) {
            return issued.get(accessToken);
        }
    }

    /** Passes a QQ client's activity result on to listener; the stand-in's answers never come that way. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void releaseResource() {
    }

    private static String hex(UUID uuid) {
        return uuid.toString().replace("-", "").toUpperCase();
    }
}
