/*
 * WeChat app ids; WeChatReactModule reads only APP_ID, registering with it in initialize.
 */
package com.tencent.rnproject.react.module.wechat;

public class WeChatReactConst {
    public static final String APP_ID = "";
    public static final String DEBUG_APP_ID = "WECHAT_DEBUG_APP_ID_PLACEHOLDER";
    public static final String RELEASE_APP_ID = "";//TODO 正式APPID
}
