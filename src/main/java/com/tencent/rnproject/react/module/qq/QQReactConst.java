/*
 * Constants for QQReactModule: APP_ID creates the Tencent instance and SCODE_ALL is the default
 * login scope.
 */
package com.tencent.rnproject.react.module.qq;

public class QQReactConst {

    public static final String APP_ID = "QQ_APP_ID_PLACEHOLDER";

    public static final String SCODE_GET_SIMPLE_UER_INFO = "get_simple_userinfo";
    public static final String SCODE_ALL = "all";
}
