/*
 * Stand-in for com.tencent.mm.opensdk.modelbase.BaseResp of the WeChat SDK, which is not
 * available (sign-in is not rebuilt): WeChat's answer to a request; errCode 0 is success.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;
}
