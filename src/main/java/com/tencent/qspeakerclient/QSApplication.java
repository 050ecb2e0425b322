package com.tencent.qspeakerclient;

import android.app.Application;
import android.content.Context;

import com.tencent.qspeakerclient.core.GlobalContext;

/**
 * The application: keeps the running instance for the static getters and prepares what every
 * screen needs before the first one opens.
 */
public class QSApplication extends Application {
    private static QSApplication sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        GlobalContext.setContext(this);
    }

    public static QSApplication getInstance() {
        return sInstance;
    }

    public static Application getApplication() {
        return sInstance;
    }

    public static Context getContext() {
        return sInstance.getApplicationContext();
    }

    public static Context getAppContext() {
        return getContext();
    }
}
