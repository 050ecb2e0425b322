/*
 * Stand-in for com.tencent.mobileqq.webviewplugin.PluginInfo of the maker's web-plugin SDK, which
 * is not available: names a plugin class and the JS namespace whose calls it answers.
 */
package com.tencent.mobileqq.webviewplugin;

public class PluginInfo {
    public final Class<? extends WebViewPlugin> pluginClass;
    public final String namespace;
    public final String description;
    public final String version;

    public PluginInfo(Class<? extends WebViewPlugin> pluginClass, String namespace, String description, String version) {
        this.pluginClass = pluginClass;
        this.namespace = namespace;
        this.description = description;
        this.version = version;
    }
}
