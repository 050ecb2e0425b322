/*
 * Stand-in for com.tencent.stat.StatConfig of the maker's analytics SDK, which is not available
 * (analytics is not rebuilt): keeps the settings the app gives; nothing is reported.
 */
package com.tencent.stat;

public class StatConfig {
    private static boolean debugEnable;
    private static boolean autoExceptionCaught = true;
    private static boolean enableConcurrentProcess;
    private static boolean enableSmartReporting;
    private static int sendPeriodMinutes;
    private static StatReportStrategy statSendStrategy;

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    public static void setAutoExceptionCaught(boolean caught) {
        autoExceptionCaught = caught;
    }

    public static void setEnableConcurrentProcess(boolean enable) {
        enableConcurrentProcess = enable;
    }

    public static void setEnableSmartReporting(boolean enable) {
        enableSmartReporting = enable;
    }

    public static void setSendPeriodMinutes(int minutes) {
        sendPeriodMinutes = minutes;
    }

    public static void setStatSendStrategy(StatReportStrategy strategy) {
        statSendStrategy = strategy;
    }
}
