/*
 * Copies a raw resource into a file in a fixed folder on external storage, in the background, and
 * reports the file path to a listener. loadRawResource builds the path, returns it at once and
 * starts a RawResourceTask. The task calls checkVersion, then writeRawResource if the file is
 * absent, then notifyListener on the main thread. checkVersion uses a preferences counter to
 * attempt a one-time deletion of the folder.
 */
package com.tencent.qspeakerclient.ui.navigation.state;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.tencent.qspeakerclient.core.GlobalContext;
import com.tencent.qspeakerclient.util.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class RawResourceLoader {

    private static volatile RawResourceLoader instance = null;
    /**
     * Lazy singleton with double-checked locking on the volatile field. The loader keeps no
     * per-call state, so all callers can share it.
     */
    public static RawResourceLoader getInstance() {
        if(instance == null) {
            synchronized (RawResourceLoader.class) {
                if(instance == null) {
                    instance = new RawResourceLoader();
                }
            }
        }
        return instance;
    }

    public interface RawResourceListener {
        void onResourceLoaded(String resourcePath);
    }

    /**
     * Returns the path before the copy finishes, so callers must wait for the listener before
     * reading the file. An empty string means no external storage is mounted or the application is
     * null; no task is started then, and the listener is never called. Example: name "a.mp4" gives
     * <storage root>/QspeakerClient/Raw/a.mp4.
     */
    public String loadRawResource(Application application, String resourceName, int resId, RawResourceListener listener) {
        String dir = getRawDirectory();
        if(TextUtils.isEmpty(dir)) return "";
        if(application == null) {
            LogUtil.info("AssetResourceUtils", "application == null.");
            return "";
        }
        StringBuffer resourcePathBuffer = new StringBuffer();
        resourcePathBuffer.append(dir).append(File.separator);
        resourcePathBuffer.append("QspeakerClient").append(File.separator);
        resourcePathBuffer.append("Raw").append(File.separator);
        resourcePathBuffer.append(resourceName);
        File file = new File(resourcePathBuffer.toString());
        String path = file.getAbsolutePath();
        RawResourceTask resourceTask = new RawResourceTask(this, file, application, resId, listener);
        // The path is passed as the task parameter only so the task can hand it back to
        // onPostExecute. The copy itself uses the File given to the task's constructor.
        resourceTask.execute(new String[]{path});
        return path;
    }

    /**
     * Runs on the task's background thread. Data is copied in 1024-byte chunks, and the finally
     * block closes whichever streams were opened, including on the early returns.
     */
    void writeRawResource(Application application, File file, int resId) throws IOException {
        FileOutputStream fileOutputStream = openOutputStream(file);
        InputStream resourceInputStream = null;
        try {
            resourceInputStream = application.getResources().openRawResource(resId);
            if(fileOutputStream == null) {
                LogUtil.info("AssetResourceUtils", "fileOutputStream == null.");
                return;
            }
            if(resourceInputStream == null) {
                LogUtil.info("AssetResourceUtils", "resourceInputStream == null.");
                return;
            }
            //读取代码
            byte[] buffer = new byte[1024];
            int length = 0;
            // read returns -1 at end of stream. Only the bytes actually read are written, so a
            // last short read of 300 bytes writes 300, not 1024.
            while ((length = resourceInputStream.read(buffer)) != -1) {
                LogUtil.info("AssetResourceUtils", "length:" + length);
                fileOutputStream.write(buffer, 0, length);
            }
        } finally {
            if(resourceInputStream != null) {
                resourceInputStream.close();
            }
            if(fileOutputStream != null) {
                fileOutputStream.close();
            }
        }
    }

    /**
     * Creates missing parent folders and the file, then opens it for overwrite. Returns null for a
     * null file, and also when the stream cannot be opened because FileNotFoundException is
     * caught. Other IOExceptions from createNewFile propagate.
     */
    private FileOutputStream openOutputStream(File resourceFile) throws IOException{
        FileOutputStream fileOutputStream = null;
        try {
            if(resourceFile == null) {
                LogUtil.info("AssetResourceUtils", "resourceFile == null.");
                return null;
            }
            String dir = resourceFile.getParent();
            File file = new File(dir);
            if(!fileExists(dir)) {
                file.mkdirs();
            }
            if(!fileExists(resourceFile.getPath())) {
                resourceFile.createNewFile();
            }
            fileOutputStream = new FileOutputStream(resourceFile.getPath());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return fileOutputStream;

    }

    private boolean fileExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    private void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /**
     * Returns the external storage root only when it is mounted with read/write access. Otherwise
     * it returns an empty string, which callers treat as unavailable.
     */
    private String getRawDirectory() {
        String state = Environment.getExternalStorageState();
        if(state.equals(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().getPath();
        }
        return "";
    }

    /**
     * Called from onPostExecute, so the listener runs on the main thread. A null listener is
     * accepted.
     */
    void notifyListener(String resourcePath, RawResourceListener listener) {
        if(listener == null) {
            LogUtil.info("AssetResourceUtils", "mOnRawResourceListener == null.");
            return;
        }
        listener.onResourceLoaded(resourcePath);
    }


    /////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////// 专门定义一个方法来区分资源版本  ////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////

    // 注意资源目录
    public void checkVersion() {
        Context context = GlobalContext.getContext();
        if (context == null) {
            LogUtil.info("AssetResourceUtils", "getVersion() context == null.");
            return;
        }
        // 获取记录信息
        SharedPreferences preferences = context.getSharedPreferences("raw_config", Context.MODE_PRIVATE);
        if (preferences == null) {
            LogUtil.info("AssetResourceUtils", "getVersion() preferences == null.");
            return;
        }

        SharedPreferences.Editor editor = preferences.edit();
        // -1 means no version has been recorded yet. The cleanup runs only in that case and stores
        // 1 first, so it happens once per preferences file.
        int configVersion = preferences.getInt("raw_resource_config_version", -1);

        if (configVersion == -1) {
            LogUtil.info("AssetResourceUtils", "getVersion() version" + " == " + "RAW_RESOURCE_DEF_VERSION");
            int currentVersion = 1;
            editor.putInt("raw_resource_config_version", currentVersion).commit();

            // 删除Raw目录
            String dir = getRawDirectory();
            // Same folder that loadRawResource writes into.
            StringBuffer resourcePathBuffer = new StringBuffer();
            resourcePathBuffer.append(dir).append(File.separator);
            resourcePathBuffer.append("QspeakerClient").append(File.separator);
            resourcePathBuffer.append("Raw").append(File.separator);

            File resourceFile = null;

            try {
                resourceFile = new File(resourcePathBuffer.toString());
                if (resourceFile.exists()) {
                    LogUtil.info("AssetResourceUtils", "delete file path => " + resourceFile.getAbsolutePath());
                    deleteRecursively(resourceFile);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
