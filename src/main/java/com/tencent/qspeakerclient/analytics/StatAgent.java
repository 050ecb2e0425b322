package com.tencent.qspeakerclient.analytics;

import android.app.Activity;
import android.content.Context;

import com.tencent.qspeakerclient.core.GlobalContext;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatService;
import com.tencent.stat.StatServiceImpl;
import com.tencent.stat.StatSpecifyReportedInfo;

/**
 * Singleton wrapper over the stat service that adds the app key and install channel to lifecycle
 * reports.
 */
public class StatAgent {
    private Context context = null;
    private StatSpecifyReportedInfo reportedInfo = new StatSpecifyReportedInfo();

    private static volatile StatAgent instance = null;

    /**
     * Create a new agent with the specified Android context.
     * @param context the Android context to use
     */
    private StatAgent(Context context) {
        // Keeps the application context, so no Activity is held by the singleton.
        this.context = context.getApplicationContext();
    }

    /**
     * Init the stat agent. Call it once before interacting with the stat service.
     *
     * @param channelID the install channel of the app
     * @param appKey the app key of the stat service
     */
    public void init(String channelID, String appKey) {
        // Set the specified report info
        reportedInfo.setAppKey(appKey);
        reportedInfo.setInstallChannel(channelID);

        // Process and exception settings are applied before the stat service gets its context.
        StatConfig.setEnableConcurrentProcess(true);
        StatConfig.setAutoExceptionCaught(false);
        StatService.setContext(context);
        // Reporting settings are applied here and again on every resume and pause, so each report
        // uses the same 30-minute periodic strategy.
        configureReporting();
    }

    public static StatAgent getInstance() {
        if (instance == null) {
            synchronized (StatAgent.class) {
                if (instance == null) {
                    // Requires GlobalContext.setContext to have run first, otherwise getContext
                    // throws.
                    instance = new StatAgent(GlobalContext.getContext());
                }
            }
        }
        return instance;
    }

    public void onResume(Activity pActivity) {
        configureReporting();
        StatServiceImpl.onResume(pActivity, this.reportedInfo);
    }

    public void onPause(Activity pActivity) {
        configureReporting();
        StatServiceImpl.onPause(pActivity, this.reportedInfo);
    }

    public void setDebugEnabled(boolean debugEnabled) {
        StatConfig.setDebugEnable(debugEnabled);
    }

    private void configureReporting() {
        StatConfig.setStatSendStrategy(StatReportStrategy.PERIOD);
        StatConfig.setSendPeriodMinutes(30);
        StatConfig.setEnableSmartReporting(true);
    }
}
