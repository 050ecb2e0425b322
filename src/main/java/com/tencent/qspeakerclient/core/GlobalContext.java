/*
 * Holds one process-wide Android Context in a static field so other classes can reach it without
 * having it passed in. setContext must run before the other accessors: every accessor except
 * currentProcessName reaches the field through getContext, which throws a RuntimeException while
 * it is null.
 */
package com.tencent.qspeakerclient.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.qspeakerclient.util.ProcessUtil;

import java.io.File;

/**
 * Description : 
 * 全局Context，方便其他类获取，而不是传参
 */

public class GlobalContext {
    private GlobalContext() {

    }

    private static Context mContext;

    public static void setContext(Context pContext) {
        GlobalContext.mContext = pContext;
    }

    public static final String getPackageName() {
        return getContext().getPackageName();
    }

    private static String logSubdirectory = null;

    /**
     * A null or empty argument is ignored, so the previous value stays in place.
     */
    public static void setLogSubdirectory(String logSubdirectory) {
        if (!TextUtils.isEmpty(logSubdirectory)) {
            GlobalContext.logSubdirectory = logSubdirectory;
        }
    }

    /**
     * If no subdirectory has been set, the package name is used and cached. This path calls
     * getContext, so it throws if no context has been set.
     */
    public static String getLogSubdirectory() {
        if (TextUtils.isEmpty(logSubdirectory)) {
            logSubdirectory = getPackageName();
        }
        return logSubdirectory;
    }

    public static Context getContext() {
        if (GlobalContext.mContext == null) {
            throw new RuntimeException("Global's Context is NULL, have you call 'Global.setContext(this)' ? ");
        } else {
            return GlobalContext.mContext;
        }
    }

    public static final SharedPreferences getSharedPreferences(String name, int mode) {
        return getContext().getSharedPreferences(name, mode);
    }

    public static final String currentProcessName() {
        return ProcessUtil.getProcessName(mContext);
    }

    public static final String[] fileList() {
        return getContext().fileList();
    }

    public static final File getFilesDir() {
        return getContext().getFilesDir();
    }
}
