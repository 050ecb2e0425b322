/*
 * One Wi-Fi network entry for display. compareTo orders by level alone, while equals and hashCode
 * use the SSID ignoring case, so two entries can be equal yet compare unequal.
 */
package com.tencent.device.appsdk.utils;

public class WifiInfoEntity implements Comparable<WifiInfoEntity> {
    public String SSID;
    public int level;
    public int freqChannel;
    public boolean hasPassword;
    public boolean is2_4G;

    @Override
    public int compareTo(WifiInfoEntity object) {
        return level - object.level == 0 ? 0 : level - object.level < 0 ? -1 : 1;
    }

    @Override
    public boolean equals(Object object) {
        return SSID.toLowerCase().equals(((WifiInfoEntity) object).SSID.toLowerCase());
    }

    @Override
    public int hashCode() {
        return SSID.toLowerCase().hashCode();
    }
}
