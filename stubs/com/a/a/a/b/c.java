/*
 * Stand-in for com.a.a.a.b.c, a file callback of a downloader library that the app names only by
 * shortened names (so no registry can serve it): where a download goes (a folder and a file name),
 * and what is told when it ends. See com.a.a.a.a_2.
 */
package com.a.a.a.b;

import java.io.File;

import okhttp3.Call;

public abstract class c {
    private final String destFileDir;
    private final String destFileName;

    public c(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    public File getDestFile() {
        return new File(destFileDir, destFileName);
    }

    /** The download failed; runs on the main thread. */
    public abstract void onError(Call call, Exception e, int id);

    /** The file is written; runs on the main thread. */
    public abstract void onResponse(File response, int id);
}
