/*
 * Stand-in for com.tencent.mobileqq.webviewplugin.plugins.DevicePlugin of the maker's web-plugin
 * SDK, which is not available: the base of the "device" JS namespace. It answers no method of
 * its own; the app's subclass answers the ones it knows.
 */
package com.tencent.mobileqq.webviewplugin.plugins;

import com.tencent.mobileqq.webviewplugin.WebViewPlugin;

public class DevicePlugin extends WebViewPlugin {
}
