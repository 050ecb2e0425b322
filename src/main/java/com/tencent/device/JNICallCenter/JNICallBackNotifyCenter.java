package com.tencent.device.JNICallCenter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

/**
 * Hands the notices of the native engine to the app as local broadcasts. Every receiver of these
 * actions registers through LocalBroadcastManager, with the application context that
 * TDAppsdk.init sets here.
 */
public class JNICallBackNotifyCenter {

    private static final String TAG = "JNICallBackNotifyCenter";

    private static final JNICallBackNotifyCenter sInstance = new JNICallBackNotifyCenter();

    private static Context sContext = null;

    private JNICallBackNotifyCenter() {
    }

    public static void setContext(Context context) {
        sContext = context;
    }

    public static JNICallBackNotifyCenter getInstance() {
        return sInstance;
    }

    /**
     * Sends the intent to the receivers registered for its action. Before setContext there is no
     * one to deliver to, so the notice is only logged.
     */
    public static void Notify(Intent intent) {
        Context context = sContext;
        if (context == null) {
            Log.w(TAG, "Notify " + intent.getAction() + " before setContext, dropped");
            return;
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
