/*
 * Stand-in for com.tencent.mobileqq.webviewplugin.plugins.SensorApiPlugin of the maker's
 * web-plugin SDK, which is not available: the base of the "sensor" JS namespace. It answers no
 * method of its own; the app's subclass answers the ones it knows.
 */
package com.tencent.mobileqq.webviewplugin.plugins;

import com.tencent.mobileqq.webviewplugin.WebViewPlugin;

public class SensorApiPlugin extends WebViewPlugin {
}
