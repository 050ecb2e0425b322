package com.tencent.device.datadef;

import android.graphics.Bitmap;

/**
 * The signed-in user's avatar and nickname, set by the app through TDAppsdk.setQQHeadIcon and
 * setQQNickName and shown on the bind screen.
 */
public class MobileQQObject {
    private static Bitmap sHead;
    private static String sNickname;

    public static void setHead(Bitmap head) {
        sHead = head;
    }

    public static Bitmap getHeadImg() {
        return sHead;
    }

    public static void setNickname(String nickname) {
        sNickname = nickname;
    }
}
