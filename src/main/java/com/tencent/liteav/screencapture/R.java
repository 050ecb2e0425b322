package com.tencent.liteav.screencapture;

public final class R {
    public static final class string {
        public static int app_name = com.tencent.rtmp.liteavsdk.R.string.app_name;
    }
}
