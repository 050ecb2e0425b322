/*
 * Keeps the last login account in app-private SharedPreferences as a Java-serialized AccountInfo,
 * Base64-encoded under one key. updateCurrentLoginUserInfo writes it, and getLastLoginUserInfo
 * reads it back, returning a fresh empty AccountInfo when the key is missing or any decode or read
 * step fails. clearLastLoginUserInfo does not remove the key; it overwrites it with an account
 * holding null strings and zero expiry.
 */
package com.tencent.qspeakerclient.ui.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Description : 登录工具类
 */

public class LoginUtil {

    public static class AccountInfo implements Serializable {

        public String mAccessToken = "";
        public String mOpenID = "";
        /**
         * Neither constructor sets this, and equals does not compare it.
         */
        public long mCurrentDin;
        /**
         * 登录token过期时间
         */
        public long mExpiresIn;

        public AccountInfo(String openID, String accessToken, long expiresIn) {
            mAccessToken = accessToken;
            mOpenID = openID;
            mExpiresIn = expiresIn;
        }

        public AccountInfo() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            // Casting null gives null, so a null argument reaches the check below and returns
            // false.
            AccountInfo other = (AccountInfo) o;
            if (other == null) {
                return false;
            }

            // Fields may be null, as after clearLastLoginUserInfo.
            return (TextUtils.equals(mAccessToken, other.mAccessToken) &&
                    TextUtils.equals(mOpenID, other.mOpenID) &&
                    mExpiresIn == other.mExpiresIn);
        }

        public boolean isValid() {
            // Both the cleared account (null strings) and the default one (empty strings) fail
            // this check.
            return !TextUtils.isEmpty(mAccessToken) && !TextUtils.isEmpty(mOpenID);
        }
    }


    public static String TAG = "AccountInfo";
    /**
     * 保持最后的登录信息。
     */
    public static String PRE_NAME = "txappsdk_miscdata";
    public static String LASTLOGIN_KEY = "last";

    public static void clearLastLoginUserInfo(Context context) {
        // The read path then returns this nulled object, whose isValid is false.
        AccountInfo info = new AccountInfo(null, null, 0);
        LoginUtil.updateCurrentLoginUserInfo(context, info);
    }

    public static AccountInfo getLastLoginUserInfo(Context context) {
        AccountInfo info = new AccountInfo();
        if (null == context) {
            return info;
        }

        SharedPreferences preferences = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        String str = preferences.getString(LASTLOGIN_KEY, "");
        if (TextUtils.isEmpty(str)) {
            return info;
        }

        try {
            byte[] buffer = Base64.decode(str, Base64.DEFAULT);
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(buffer);
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            // If decoding, reading or the cast throws, info keeps the empty default created above.
            info = (AccountInfo) objectInputStream.readObject();
        } catch (Exception e) {
            Log.e(TAG, "exception", e);
        }

        return info;
    }

    public static void updateCurrentLoginUserInfo(Context context, AccountInfo info) {
        if (null == info) {
            return;
        }
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(info);
            objectOutputStream.flush();
            String str = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
            // commit writes synchronously on the calling thread.
            context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE).edit().putString(LASTLOGIN_KEY, str).commit();
        } catch (Exception e) {
            Log.e(TAG, "exception", e);
        }
    }
}
