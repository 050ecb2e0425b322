/*
 * Background job that makes sure a raw resource exists as a file, then informs the loader's
 * listener. It holds everything it needs in final fields set by RawResourceLoader.loadRawResource.
 */
package com.tencent.qspeakerclient.ui.navigation.state;

import android.app.Application;
import android.os.AsyncTask;

import com.tencent.qspeakerclient.util.LogUtil;

import java.io.File;
import java.io.IOException;

class RawResourceTask extends AsyncTask {

    final RawResourceLoader loader;
    final File file;
    final Application application;
    final int resourceId;
    final RawResourceLoader.RawResourceListener listener;

    RawResourceTask(RawResourceLoader loader, File file, Application application, int resourceId, RawResourceLoader.RawResourceListener listener) {
        this.loader = loader;
        this.file = file;
        this.application = application;
        this.resourceId = resourceId;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return copyResourceIfMissing((String [])params);
    }

    @Override
    protected void onPostExecute(Object resourcePath) {
        notifyResult((String)resourcePath);
    }

    /**
     * checkVersion runs before the existence test, so the first-run cleanup happens before the
     * file is checked. Returns the first parameter (the path), or an empty string when none was
     * given. IOExceptions are printed, not rethrown, so the listener is called even when the copy
     * fails.
     */
    protected String copyResourceIfMissing(String... resourcePath) {
        // 注意资源目录
        loader.checkVersion();
        if(file.exists()) { // 文件存在
            LogUtil.info("AssetResourceUtils", "file exists()");
        } else {
            try {
                loader.writeRawResource(application, file, resourceId);
            } catch (IOException e) {
                e.printStackTrace();
                file.delete();
            }
        }
        if (resourcePath != null && resourcePath.length > 0) return resourcePath[0];
        else return "";
    }

    protected void notifyResult(String resourcePath) {
        loader.notifyListener(resourcePath, listener);
    }
}
