/*
 * Holds one discovery item of the home page as four strings. The empty constructor and setters
 * build it field by field, and the full constructor builds it in one step. It has no key field, so
 * nothing in it identifies a stored row.
 */
package com.tencent.qspeakerclient.core.model.main.entity;

/**
 * 首页发现数据 (greenDAO entity of table HOME_DISCOVERY_DATA, without a key)
 */
public class HomeDiscoveryData {
    /** 类别 (技能的应用名) */
    private String discoveryType;
    /** 标题 */
    private String title;
    /** 描述 */
    private String desc;
    /** 图标 */
    private String iconUrl;

    public HomeDiscoveryData() {
    }

    /**
     * Arguments go to the fields in the order type, title, description, icon URL. None is checked,
     * so a null stays null.
     */
    public HomeDiscoveryData(String discoveryType, String title, String desc, String iconUrl) {
        this.discoveryType = discoveryType;
        this.title = title;
        this.desc = desc;
        this.iconUrl = iconUrl;
    }

    public String getDiscoveryType() {
        return discoveryType;
    }

    public void setDiscoveryType(String discoveryType) {
        this.discoveryType = discoveryType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
