/*
 * Stand-in for com.tencent.mobileqq.webviewplugin.AuthorizeConfig of the maker's web-plugin SDK,
 * which is not available: decides whether a page may call a plugin namespace. The app names its
 * own subclass with setClass before it builds an engine; each engine makes one instance of it.
 */
package com.tencent.mobileqq.webviewplugin;

public class AuthorizeConfig {
    private static Class<? extends AuthorizeConfig> configClass = AuthorizeConfig.class;

    public static void setClass(Class<? extends AuthorizeConfig> cls) {
        configClass = cls == null ? AuthorizeConfig.class : cls;
    }

    static AuthorizeConfig create() {
        try {
            return configClass.newInstance();
        } catch (Exception e) {
            return new AuthorizeConfig();
        }
    }

    /**
     * Whether the page at pageUrl may call the plugins of namespace; every page may, unless a
     * subclass says otherwise.
     */
    public boolean hasCommandRight(String pageUrl, String namespace) {
        return true;
    }
}
