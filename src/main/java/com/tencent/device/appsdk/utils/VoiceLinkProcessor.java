/*
 * Singleton that bridges a WifiSettingPresenter to a TDAppsdk.IVoiceLinkListener: it acts as the
 * presenter's view and forwards presenter callbacks to the listener on the main thread. init must
 * run first, since it creates the main-looper Handler and the presenter; before that, start does
 * nothing and posted callbacks are dropped. unInit detaches the presenter and clears the listener
 * and context. Any callbacks still posted after that find no listener and are ignored.
 */
package com.tencent.device.appsdk.utils;

import android.content.Context;
import android.os.Handler;

import com.tencent.device.appsdk.TDAppsdk;
import com.tencent.device.appsdk.activites.WifiSettingView;
import com.tencent.device.appsdk.presenter.WifiSettingPresenter;

public class VoiceLinkProcessor implements WifiSettingView {

    static VoiceLinkProcessor voiceLinkProcessor = new VoiceLinkProcessor();
    TDAppsdk.IVoiceLinkListener voiceLinkListener;
    private WifiSettingPresenter presenter; // 设备配置的presenter。
    private Context mContext;
    private Handler uiHandler = null;

    private VoiceLinkProcessor() {
    }

    /**
     * Until init has created the Handler, runnables passed here are discarded rather than run.
     */
    private void post(Runnable runnable) {
        if (uiHandler != null) {
            uiHandler.post(runnable);
        }
    }

    public static VoiceLinkProcessor getInstance() {
        return voiceLinkProcessor;
    }

    public void start(String ssid, String password, final int cookie) {
        if (presenter != null) {
            presenter.startSyncWifi(ssid, password, cookie);
        }
    }


    public void init(Context context, String productId, String freq, int discoverAlg, boolean autoBind, TDAppsdk.IVoiceLinkListener listener) {
        this.mContext = context;
        // Bound to the main looper so each forwarded listener call runs on the main thread.
        uiHandler = new Handler(context.getMainLooper());
        voiceLinkListener = listener;
        presenter = new WifiSettingPresenter();
        // The view is attached before the presenter is initialised, so this object is in place for
        // any callback from init onward.
        presenter.attachView(this);
        presenter.init(productId, discoverAlg, freq, 0);
        presenter.setAutoBind(autoBind);
    }

    public void unInit() {
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
            mContext = null;
        }
        // Cleared even when no presenter exists, so a second unInit call has no further effect.
        voiceLinkListener = null;
    }

    @Override
    public void onWifiSettingStart() {

    }

    @Override
    public void onStartVoiceLink() {
        post(new Runnable() {

            @Override
            public void run() {
                // The listener is checked when the runnable runs, not when it is posted, because
                // unInit may clear it in between; the other forwarding callbacks follow the same
                // pattern.
                if (voiceLinkListener != null) {
                    voiceLinkListener.onStartVoicePlay();
                }
            }
        });
    }

    @Override
    public void setCurrentSsid(final String ssid) {
        post(new Runnable() {

            @Override
            public void run() {
                if (voiceLinkListener != null) {
                    voiceLinkListener.onSSIDChange(ssid);
                }
            }
        });
    }

    @Override
    public void enableVoiceLink() {

    }

    @Override
    public void onWifiSettingEnd(final int errorCode) {
        post(new Runnable() {

            @Override
            public void run() {
                if (voiceLinkListener != null) {
                    voiceLinkListener.onResult(errorCode);
                }
            }
        });
    }

    @Override
    public void showHeadsetDlg() {
        post(new Runnable() {

            @Override
            public void run() {
                if (voiceLinkListener != null) {
                    voiceLinkListener.onNeedCloseHeadset();
                }
            }
        });
    }

    @Override
    public void showVolumeDlg() {
        post(new Runnable() {

            @Override
            public void run() {
                if (voiceLinkListener != null) {
                    voiceLinkListener.onNeedUpVolume();
                }
            }
        });
    }

    @Override
    public void onBindEnd(final int errorCode) {
        post(new Runnable() {

            @Override
            public void run() {
                if (voiceLinkListener != null) {
                    voiceLinkListener.onBindResult(errorCode);
                }
            }
        });
    }

    @Override
    public Context getContext() {
        // Null before init and after unInit.
        return mContext;
    }

}
