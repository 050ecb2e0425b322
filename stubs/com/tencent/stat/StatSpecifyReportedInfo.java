/*
 * Stand-in for com.tencent.stat.StatSpecifyReportedInfo of the maker's analytics SDK, which is
 * not available (analytics is not rebuilt): the app key and install channel a report carries.
 */
package com.tencent.stat;

public class StatSpecifyReportedInfo {
    private String appKey;
    private String installChannel;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setInstallChannel(String installChannel) {
        this.installChannel = installChannel;
    }

    @Override
    public String toString() {
        return "appKey=" + appKey + ", installChannel=" + installChannel;
    }
}
