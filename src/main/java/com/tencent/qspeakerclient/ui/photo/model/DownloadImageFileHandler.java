/*
 * Downloads remote images to local files through the xUtils image loader and reports each result
 * to registered listeners. One shared instance keeps a cancel handle for each URL in a concurrent
 * map. startTask adds the handle, and success, cancelTask or cancelAllTask remove it. On success,
 * listeners receive the URL and the file's absolute path. On any failure, every pending task is
 * cancelled before listeners get the error, so one failure stops the whole batch. Listeners are
 * held in a copy-on-write set, so they can be added or removed while a notification loop is
 * running.
 */
package com.tencent.qspeakerclient.ui.photo.model;

import android.text.TextUtils;

import com.tencent.qspeakerclient.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 功能:下载远端图片文件处理器<br/>
 */
public class DownloadImageFileHandler {

    private static final String TAG = "DownloadImageFileHandler";

    /**
     * Volatile so that the double-checked locking in instance() shows other threads a fully
     * constructed object.
     */
    private static volatile DownloadImageFileHandler INSTANCE = null;

    /**
     * Keys are whole URL strings, so two requests for the same image share one slot and one cancel
     * handle.
     */
    private Map<String, Callback.Cancelable> mCancelableTaskMap = null;
    /**
     * The copy-on-write set lets the notify loops walk a snapshot, so a listener that removes
     * itself during a callback does not disturb the loop.
     */
    private Set<OnDownloadImageFileListener> mOnDownloadImageFileListenerSet;

    private DownloadImageFileHandler() {
        mCancelableTaskMap = new ConcurrentHashMap<>();
        mOnDownloadImageFileListenerSet = new CopyOnWriteArraySet<>();
    }

    public static DownloadImageFileHandler instance() {
        // The first check, without the lock, keeps the common path cheap. The second check, inside
        // the lock, stops two threads that both saw null from each creating an instance.
        if (INSTANCE == null) {
            synchronized (DownloadImageFileHandler.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DownloadImageFileHandler();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * A null or empty URL is only logged and nothing loads. Starting a URL that is already running
     * stores the newer handle over the older one, so cancelTask then reaches only the latest load.
     */
    public void startTask(String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.log(TAG, "startTask() TextUtils.isEmpty(url).");
            return;
        }
        // The callback carries its URL so that its result can be matched back to the map entry and
        // reported to listeners.
        DownloadImageCacheCallback downloadImageCacheCallback = new DownloadImageCacheCallback(url);
        Callback.Cancelable cancelable = x.image().loadFile(url, ImageOptions.DEFAULT, downloadImageCacheCallback);
        putDownloadTaskToMap(url, cancelable);
    }

    /**
     * The map entry is removed even when no handle is found, so cancelling a URL that already
     * finished or failed only logs.
     */
    public void cancelTask(String url) {
        Callback.Cancelable cancelable = obtainDownloadCancelableTask(url);
        if (cancelable == null) {
            LogUtil.log(TAG, "cancelTask() cancelable == null.");
        } else {
            cancelable.cancel();
        }
        removeDownloadTaskToMap(url);
    }

    public void addOnDownloadImageFileListener(OnDownloadImageFileListener listener) {
        addListener(mOnDownloadImageFileListenerSet, listener);
    }

    public void removeOnDownloadImageFileListener(OnDownloadImageFileListener listener) {
        removeListener(mOnDownloadImageFileListenerSet, listener);
    }

    /**
     * 添加监听器
     */
    private <T> void addListener(Set<T> listenerSet, T listener) {
        if (listenerSet == null) {
            LogUtil.log(TAG, "addListener() listenerSet == null.");
            return;
        }

        if (listener == null) {
            LogUtil.log(TAG, "addListener() listener == null.");
            return;
        }
        listenerSet.add(listener);
    }

    /**
     * 移除监听器
     */
    private <T> void removeListener(Set<T> listenerSet, T listener) {
        if (listenerSet == null) {
            LogUtil.log(TAG, "removeListener() listenerSet == null.");
            return;
        }

        if (listener == null) {
            LogUtil.log(TAG, "removeListener() listener == null.");
            return;
        }

        listenerSet.remove(listener);
    }

    private Callback.Cancelable obtainDownloadCancelableTask(String url) {
        if (mCancelableTaskMap == null) {
            LogUtil.log(TAG, "obtainDownloadCancelableTask() mCancelableTaskMap == null.");
            return null;
        }
        if (TextUtils.isEmpty(url)) {
            LogUtil.log(TAG, "obtainDownloadCancelableTask() TextUtils.isEmpty(url).");
            return null;
        }
        return mCancelableTaskMap.get(url);
    }

    /**
     * 添加下载任务到Map
     */
    private void putDownloadTaskToMap(String url, Callback.Cancelable cancelable) {
        if (mCancelableTaskMap == null) {
            LogUtil.log(TAG, "putDownloadTaskToMap() mCancelableTaskMap == null.");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            LogUtil.log(TAG, "putDownloadTaskToMap() TextUtils.isEmpty(url).");
            return;
        }
        mCancelableTaskMap.put(url, cancelable);
    }

    /**
     * 移除下载任务到Map
     */
    private void removeDownloadTaskToMap(String url) {
        if (mCancelableTaskMap == null) {
            LogUtil.log(TAG, "removeDownloadTaskToMap() mCancelableTaskMap == null.");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            LogUtil.log(TAG, "removeDownloadTaskToMap() TextUtils.isEmpty(url).");
            return;
        }
        mCancelableTaskMap.remove(url);
    }

    /**
     * A null file still counts as finished. Listeners then get an empty string as the path and
     * need to check for it before using it.
     */
    private void handlerDownloadTaskFinish(String url, File file) {
        String absolutePath = "";
        if (file == null) {
            LogUtil.log(TAG, "handlerDownloadTaskFinish() file == null.");
        } else {
            absolutePath = file.getAbsolutePath();
        }
        notifyDownloadImageFinish(url, absolutePath);
        // The entry is dropped only after the listeners have run, so during their callbacks the
        // URL is still tracked in the map.
        removeDownloadTaskToMap(url);
    }

    private void handlerDownloadTaskError(String url, int errorCode) {
        notifyDownloadImageError(url, errorCode);
        // Notifying first has already cancelled every task and cleared the map, so this cancelTask
        // finds no handle for the URL and only logs.
        cancelTask(url);
    }

    private void notifyDownloadImageFinish(String url, String absolutePathFile) {
        if (mOnDownloadImageFileListenerSet == null) {
            LogUtil.log(TAG, "notifyDownloadImageFinish() mOnDownloadImageFileListenerSet == null.");
            return;
        }

        for (OnDownloadImageFileListener listener : mOnDownloadImageFileListenerSet) {
            listener.onDownloadImageFinish(url, absolutePathFile);
        }
    }

    private void notifyDownloadImageError(String url, int errorCode) {
        if (mOnDownloadImageFileListenerSet == null) {
            LogUtil.log(TAG, "notifyDownloadImageError() mOnDownloadImageFileListenerSet == null.");
            return;
        }
        // Every tracked download is cancelled before the loop, so listeners receive the error with
        // no other download still running here.
        cancelAllTask();
        for (OnDownloadImageFileListener listener : mOnDownloadImageFileListenerSet) {
            listener.onDownloadImageError(url, errorCode);
        }
    }

    public void release() {
        cancelAllTask();
    }

    private void cancelAllTask() {
        if (mCancelableTaskMap == null) {
            LogUtil.log(TAG, "cancelAllTask() mCancelableTaskMap == null.");
            return;
        }

        // Keys are copied out first because cancelTask removes entries from this same map. The
        // final clear also drops any entry added while the loop was running.
        List<String> urlList = new ArrayList<>();
        Set<Map.Entry<String, Callback.Cancelable>> entries = mCancelableTaskMap.entrySet();
        for (Map.Entry<String, Callback.Cancelable> entry : entries) {
            String key = entry.getKey();
            urlList.add(key);
        }

        for (String url : urlList) {
            cancelTask(url);
        }
        mCancelableTaskMap.clear();
    }

    /**
     * 功能:远端图片下载监听器<br/>
     */
    public interface OnDownloadImageFileListener {
        /**
         * 图片下载完毕
         */
        void onDownloadImageFinish(String url, String absolutePathFile);

        /**
         * 图片下载异常
         */
        void onDownloadImageError(String url, int errorCode);
    }

    /**
     * 功能:远端图片下载回调
     */
    private class DownloadImageCacheCallback implements Callback.CacheCallback<File> {
        private String mCurrentDownloadUrl;

        public DownloadImageCacheCallback(String url) {
            mCurrentDownloadUrl = url;
        }

        @Override
        public boolean onCache(File file) {
            LogUtil.log(TAG, "DownloadImageCacheCallback => onCache()");
            // Returns false and does not report the cached file, so listeners hear only from
            // onSuccess or onError.
            return false;
        }

        @Override
        public void onSuccess(File file) {
            LogUtil.log(TAG, "DownloadImageCacheCallback => onSuccess()");
            handlerDownloadTaskFinish(mCurrentDownloadUrl, file);
        }

        @Override
        public void onError(Throwable throwable, boolean b) {
            LogUtil.log(TAG, "DownloadImageCacheCallback => onError()");
            // The throwable and its flag are not used; every failure is reported with the fixed
            // code -1000.
            handlerDownloadTaskError(mCurrentDownloadUrl, -1000);
        }

        @Override
        public void onCancelled(Callback.CancelledException e) {
            // Cancellation is only logged, and listeners are not told about it.
            LogUtil.log(TAG, "DownloadImageCacheCallback => onCancelled()");
        }

        @Override
        public void onFinished() {
            LogUtil.log(TAG, "DownloadImageCacheCallback => onFinished()");
        }
    }
}
