package com.tencent.qspeakerclient.util.storage;

import android.os.Environment;

public class StorageManager {

    /**
     * Space on the external storage, or null when it is not mounted.
     */
    public static StorageInfo getStorageInfo() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return StorageInfo.forFile(Environment.getExternalStorageDirectory());
    }
}
