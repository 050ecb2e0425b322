/*
 * Static helpers that write an image into an image_cache folder at the root of external storage
 * and then register it with the system gallery. Both entry points name the new file from the
 * current time in milliseconds, insert it into MediaStore, and ask the media scanner twice, once
 * by broadcast and once through MediaScannerConnection. The Bitmap variant writes the bitmap
 * directly and throws on failure. The path variant re-encodes an existing file and, if that fails,
 * registers the original file instead.
 */
package com.tencent.qspeakerclient.ui.photo.model;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.tencent.qspeakerclient.util.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 功能:Android系统相册图片写入与刷新媒体库等操作<br/>
 */
public class ImageSaveSystemAlbumHandler {
    private static final String TAG = "ImageSaveSystemAlbumHandler";

    private static final String DEF_CACHE_PATH = "image_cache";

    /**
     * A null bitmap returns quietly. The bitmap is recycled after writing, so the caller must not
     * draw or reuse it afterwards. Any write failure is rethrown as IOException, and the gallery
     * steps below are then skipped.
     */
    public static void saveImageToSystemAlbum(Context context, Bitmap bitmap) throws IOException {
        if (bitmap == null) {
            LogUtil.log(TAG, "saveImageToSystemAlbum() bitmap == null.");
            return;
        }
        String sdDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        String cacheDirPath = sdDir + File.separator + DEF_CACHE_PATH;
        File appDir = new File(cacheDirPath);
        if (!appDir.exists()) {
            // mkdir creates only this last folder and its result is ignored; if the folder still
            // does not exist, opening the stream below fails.
            appDir.mkdir();
        }
        // Two saves in the same millisecond get the same name, and the second overwrites the
        // first.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException(e);
        } finally {
            if (fos != null) {
                fos.close();
            }
        }

        insertPhotoToSystemAlbum(context, file);
        notifyUpdateToSystemAlbum(context, file);
    }

    /**
     * 写入系统相册图片，文件名使用时间戳格式<br/>
     * @param context 上下文
     * @param originName 远端获取的文件名必须携带文件后缀名
     * @param filepath 待保存图片的本地路径
     */
    public static void saveImageToSystemAlbum(Context context, String originName, String filepath){
        if (TextUtils.isEmpty(filepath)) {
            LogUtil.log(TAG, "saveImageToSystemAlbum() TextUtils.isEmpty(path).");
            return;
        }
        try {
            // If re-encoding throws, filepath keeps its original value, and the untouched source
            // file is inserted and scanned instead.
            filepath = saveImageToAppCache(originName, filepath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        File file = new File(filepath);
        LogUtil.log(TAG, "saveImageToSystemAlbum() photoPath => " + filepath);
        insertPhotoToSystemAlbum(context, file);
        notifyUpdateToSystemAlbum(context, file);
    }

    private static void notifyUpdateToSystemAlbum(Context context, File file) {
        if (context == null) {
            LogUtil.log(TAG, "notifyUpdateToSystemAlbum() context == null.");
            return;
        }
        if (file == null) {
            LogUtil.log(TAG, "notifyUpdateToSystemAlbum() file == null.");
            return;
        }
        if (!file.exists()) {
            LogUtil.log(TAG, "notifyUpdateToSystemAlbum() file not exists.");
            return;
        }
        // 通知图库更新
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        scanIntent.setData(uri);
        context.sendBroadcast(scanIntent);

        String[] paths = new String[] { file.getAbsolutePath() };

        // With a null MIME array the scanner infers the type from the file extension, so the
        // suffix chosen in saveImageToAppCache decides it.
        MediaScannerConnection.scanFile(context, paths, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                LogUtil.log(TAG, "onScanCompleted path => " + path + ",uri => " + uri);
            }
        });
    }

    private static void insertPhotoToSystemAlbum(Context context, File file) {
        if (context == null) {
            LogUtil.log(TAG, "insertPhotoToSystemAlbum() context == null.");
            return;
        }
        if (file == null) {
            LogUtil.log(TAG, "insertPhotoToSystemAlbum() file == null.");
            return;
        }
        if (!file.exists()) {
            LogUtil.log(TAG, "insertPhotoToSystemAlbum() not exists file.");
            return;
        }

        String fileName = file.getName();
        try {
            ContentResolver contentResolver = context.getContentResolver();
            String absolutePath = file.getAbsolutePath();
            // The file name becomes the gallery title and no description is given. A missing file
            // here is only reported through its stack trace.
            MediaStore.Images.Media.insertImage(contentResolver, absolutePath, fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    private static String saveImageToAppCache(String originName, String path) throws IOException {
        String sdDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        String cacheDirPath = sdDir + File.separator + DEF_CACHE_PATH;
        File appDir = new File(cacheDirPath);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // decodeFile gives null for an image it cannot read. compress below then throws
        // NullPointerException, which the path-based caller catches before falling back to the
        // original file.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // The suffix comes from the remote name: for example, "a.png" gives ".png" and a file
        // named by the millisecond time plus ".png", yet the bytes written are always JPEG. A name
        // without a dot makes lastIndexOf return -1, and substring then throws.
        int startMarkPos = originName.lastIndexOf(".");
        String suffixName = originName.substring(startMarkPos);
        String fileName = System.currentTimeMillis() + suffixName;
        File file = new File(appDir, fileName);
        if (!file.exists()) {
            file.createNewFile();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } finally {
            if (fos != null) {
                fos.close();
            }
        }
        // This path replaces the caller's filepath, so the cache copy is what gets inserted and
        // scanned.
        return file.getAbsolutePath();
    }
}
