/*
 * Returns bound login info (login type, expiry, app id, open id, access token and refresh token)
 * with an error code to the IGetBindLoginInfoCallback waiting on the cookie. The entry is taken
 * out of the shared callbacks map before the type check, so it fires at most once.
 */
package com.tencent.device.appsdk.utils;

import com.tencent.device.appsdk.TDAppsdk;

class BindLoginInfoDelivery implements Runnable {

    final String accessToken;    final int cookie;    final ListenerHelper listenerHelper;    final String appId;    final int errCode;    final int expireTime;    final String openId;    final String refreshToken;    final int loginType;

    /**
     * After the cookie, the parameters follow the same order that onResult receives them in.
     * Because four of them are strings, swapping two here would pass, for example, the refresh
     * token as the access token with no compile error.
     */
    BindLoginInfoDelivery(final ListenerHelper listenerHelper, final int cookie, final int errCode, final int loginType, final int expireTime, final String appId, final String openId, final String accessToken, final String refreshToken) {
        this.listenerHelper = listenerHelper;
        this.cookie = cookie;
        this.errCode = errCode;
        this.loginType = loginType;
        this.expireTime = expireTime;
        this.appId = appId;
        this.openId = openId;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    public void run() {
        Object obj = listenerHelper.callbacks.remove(Integer.valueOf(cookie));
        if (obj != null && (obj instanceof TDAppsdk.IGetBindLoginInfoCallback)) {
            ((TDAppsdk.IGetBindLoginInfoCallback) obj).onResult(errCode, loginType, expireTime, appId, openId, accessToken
                    , refreshToken);
        }
    }
}
