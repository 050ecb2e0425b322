package com.tencent.qspeakerclient;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.tencent.device.appsdk.TDAppsdk;
import com.tencent.qspeakerclient.core.GlobalContext;
import com.tencent.qspeakerclient.datapoint.DataPointReceiver;
import com.tencent.qspeakerclient.ui.login.LoginMainActivity;
import com.tencent.qspeakerclient.ui.login.model.LoginModel;
import com.tencent.qspeakerclient.ui.music.current.CurrentMusicManager;
import com.tencent.qspeakerclient.util.logging.FileTracer;

import org.xutils.x;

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
        // The app's log lines also go to the rolling log files, which the log upload packs.
        FileTracer.setInstance(new FileTracer());
        x.Ext.init(this);
        TDAppsdk.init(this);
        TDAppsdk.registerDataPointReceive(DataPointReceiver.getInstance());
        CurrentMusicManager.instance().init();
        // Signed in elsewhere means signed out here: the saved sign-in is cleared, so that the next
        // start waits for the user, and the sign-in screen tells the user.
        TDAppsdk.setKickOutCallback(new TDAppsdk.IKickOutCallback() {
            @Override
            public void onKickOutMsg(String msg) {
                LoginModel.instance(QSApplication.this).clearLoginModeState();
                Intent intent = new Intent(QSApplication.this, LoginMainActivity.class);
                intent.putExtra(LoginMainActivity.LOGIN_BIND_CONFLICT, true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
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
