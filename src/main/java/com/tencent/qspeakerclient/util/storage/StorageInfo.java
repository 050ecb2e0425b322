/*
 * Holds the total and free bytes of the file system under a path, read once through StatFs by
 * forFile.
 */
package com.tencent.qspeakerclient.util.storage;

import android.os.StatFs;

import java.io.File;

public class StorageInfo {
    private File path;
    private long total;
    private long free;

    public void setPath(File path) {
        this.path = path;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getFree() {
        return free;
    }

    public void setFree(long free) {
        this.free = free;
    }

    /**
     * Multiplies block size by block counts in long arithmetic: with 4096-byte blocks and 1000
     * available blocks, free is 4,096,000. Any exception from StatFs sets both values to 0.
     */
    public static StorageInfo forFile(File file) {
        StorageInfo storageInfo = new StorageInfo();
        storageInfo.setPath(file);
        try {
            StatFs fs = new StatFs(file.getAbsolutePath());
            final long blockSize = fs.getBlockSize();
            final long total = fs.getBlockCount();
            final long availableBlocks = fs.getAvailableBlocks();
            storageInfo.setTotal(blockSize * total);
            storageInfo.setFree(blockSize * availableBlocks);
        } catch (Exception e) {
            storageInfo.setFree(0L);
            storageInfo.setTotal(0L);
        }

        return storageInfo;
    }

    @Override
    public String toString() {
        // Formats as [path : free / total], showing NULL when no path is set.
        return String.format("[%s : %d / %d]",
                (path == null ? "NULL" : path.getAbsolutePath()),
                getFree(),
                getTotal()
        );
    }
}
