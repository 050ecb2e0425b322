package com.tencent.qspeakerclient.core.db;

import com.tencent.qspeakerclient.core.GlobalContext;

/**
 * Opens the app's greenDAO database on first use. Both getters give the one session over it
 * (SQLite's readable database is the writable one unless the disk is full), so what one writes
 * the other reads at once.
 */
public class DBManager {

    private static final String DB_NAME = "qspeaker.db";

    private static DaoSession daoSession;

    public static DaoSession getReadableDaoSession() {
        return getDaoSession();
    }

    public static DaoSession getWriteableDaoSession() {
        return getDaoSession();
    }

    private static synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(GlobalContext.getContext(), DB_NAME);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }
}
