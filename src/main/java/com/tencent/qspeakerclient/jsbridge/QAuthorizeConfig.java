package com.tencent.qspeakerclient.jsbridge;

import com.tencent.mobileqq.webviewplugin.AuthorizeConfig;

/**
 * The app's authorize config, handed to the web-plugin engine by class
 * (AuthorizeConfig.setClass): the app's web pages use the engine's own URL and JS-API rules.
 */
public class QAuthorizeConfig extends AuthorizeConfig {
}
