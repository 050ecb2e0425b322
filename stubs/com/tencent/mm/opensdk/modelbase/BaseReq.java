/*
 * Stand-in for com.tencent.mm.opensdk.modelbase.BaseReq of the WeChat SDK, which is not available
 * (sign-in is not rebuilt): a request the app sends to WeChat.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
    public String openId;
}
