/*
 * Stand-in for com.tencent.mobileqq.webviewplugin.WebViewPluginConfig of the maker's web-plugin
 * SDK, which is not available: the plugins every engine starts with. The stand-in brings none;
 * the screens insert their own.
 */
package com.tencent.mobileqq.webviewplugin;

public class WebViewPluginConfig {
    public static final PluginInfo[] list = new PluginInfo[0];
}
