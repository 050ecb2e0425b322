package com.tencent.qspeakerclient.ui.home.model.bean;

/**
 * A smart-home scene synced to the user: its name and icon URL.
 */
public class IntellectScenesInfoEntity {
    private String name;
    private String icon;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
