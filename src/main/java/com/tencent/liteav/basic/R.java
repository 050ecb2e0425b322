package com.tencent.liteav.basic;

/**
 * 获取 liteavsdk 包中的资源
 */
public final class R {

    public static final class string {
        public static int app_name = com.tencent.rtmp.liteavsdk.R.string.app_name;
    }
}
