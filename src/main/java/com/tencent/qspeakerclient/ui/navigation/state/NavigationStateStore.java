/*
 * Stores the guide-finished flag in a private SharedPreferences file through a lazily created,
 * process-wide singleton. Each read and write opens the preferences again from the stored
 * Application.
 */
package com.tencent.qspeakerclient.ui.navigation.state;

import android.app.Application;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.qspeakerclient.util.LogUtil;

public class NavigationStateStore implements NavigationState {

    private static volatile NavigationState instance;

    private Application application;

    /**
     * Double-checked locking on the volatile field. Only the application passed on the first call
     * is kept, and later arguments are ignored.
     */
    public static NavigationState getInstance(Application application) {
        if(instance == null) {
            synchronized (NavigationState.class) {
                if(instance == null) {
                    instance = new NavigationStateStore(application);
                }
            }
        }
        return instance;
    }

    private NavigationStateStore(Application application) {
        this.application = application;
    }

    @Override
    public boolean isLoginFlag() {
        return getBoolean("start_login_flag", false);
    }

    @Override
    public void setLoginFlag(boolean loginFlag) {
        putBoolean("start_login_flag", loginFlag);
    }

    private SharedPreferences.Editor createEditor(SharedPreferences shared) {
        if (shared == null) {
            LogUtil.info("NavigationModel", "shared == null.");
            return null;
        }
        return shared.edit();
    }

    private void putBoolean(String key, Boolean value) {
        SharedPreferences.Editor editor = createEditor(getPreferences());
        if (editor == null) {
            LogUtil.info("NavigationModel", "editor == null.");
            return;
        }
        // commit writes synchronously, so the flag is on disk before the calling activity
        // finishes.
        editor.putBoolean(key, value).commit();
    }

    private boolean getBoolean(String key, boolean def) {
        SharedPreferences preferences = getPreferences();
        if (preferences == null) {
            LogUtil.info("NavigationModel", "getBooleanKey preferences == null.");
            return false;
        }
        boolean result = false;
        try {
            // If the key was stored as a string, getBoolean throws and the fallback parses the
            // string instead. A stored "true" gives true, while an empty or missing string leaves
            // the result false.
            result = preferences.getBoolean(key, def);
        } catch (Exception e) {
            e.printStackTrace();
            String value = preferences.getString(key, "");
            if (!TextUtils.isEmpty(value)) {
                result = Boolean.parseBoolean(value);
            }
        }
        return result;
    }

    private SharedPreferences getPreferences() {
        return application.getSharedPreferences("navigation_state", Application.MODE_PRIVATE);
    }

}
