/*
 * Keeps one shared model that fetches a device's photo configuration as a data point, then fetches
 * its photo list over HTTP, and saves chosen photos to the phone album, reporting each stage to
 * registered listeners. The configuration reply arrives in an ack callback; its first data point
 * is parsed into a PhotoConfigEntity and passed to config listeners. A caller then hands such an
 * entity to requestDevicePhotoList, which builds the device URL from its ip, port and dir. Saving
 * is tracked in a map from each URL to its saved local path, which stays empty until that photo is
 * saved. release() detaches from the download handler and clears the shared instance, so the next
 * instance() call builds a new one.
 */
package com.tencent.qspeakerclient.ui.photo.model;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.tencent.device.appsdk.DataPoint;
import com.tencent.device.appsdk.TDAppsdk;
import com.tencent.qspeakerclient.core.GlobalContext;
import com.tencent.qspeakerclient.datapoint.DataPointSender;
import com.tencent.qspeakerclient.ui.photo.model.entity.PhotoConfigEntity;
import com.tencent.qspeakerclient.ui.photo.model.entity.PhotoListEntity;
import com.tencent.qspeakerclient.ui.remind.JsonUtils;
import com.tencent.qspeakerclient.ui.setting.model.http.HttpGetRequest;
import com.tencent.qspeakerclient.ui.setting.model.http.IHttpRequest;
import com.tencent.qspeakerclient.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Photo info model
 * 照片信息业务层
 */
public class PhotoInfoModel implements DownloadImageFileHandler.OnDownloadImageFileListener, IPhotoInfoModel {

    private static final String TAG = "PhotoInfoModel";

    /**
     * Volatile so that the double-checked lock in instance() never hands out a partly built
     * object; release() sets it back to null.
     */
    private static volatile IPhotoInfoModel INSTANCE = null;
    /**
     * Holds the entity from the latest requestDevicePhotoList call that got past its null check.
     */
    private PhotoConfigEntity mPhotoConfigEntity = null;
    /**
     * Shared download handler; this model registers itself as its listener in the constructor and
     * unregisters in release().
     */
    private DownloadImageFileHandler mDownloadImageFileHandler;
    /**
     * Copy-on-write sets let a listener add or remove itself during a notification loop without a
     * ConcurrentModificationException.
     */
    private Set<OnDevicePhotoListListener> mOnDevicePhotoListListenerSet;
    private Set<OnDevicePhotoConfigListener> mOnDevicePhotoConfigListenerSet;
    private Set<OnDownloadSavePhotoListener> mOnDownloadSavePhotoListenerSet;

    /**
     * Distinct URL count of the current batch, passed as the total to save listeners.
     */
    int mCurrentDownloadSize = 0;
    /**
     * Holds one key per URL in the current batch; the value is "" while pending and the local path
     * once saved, and non-empty values are what obtainCurrentFinishCount counts. It becomes null
     * after release().
     */
    Map<String, String> mCurrentDownloadUrlMap;

    /**
     * 请求获取设备图片HTTP的url格式
     * %s=> IP PORT DIR
     */
    private static final String PHOTO_FILE_URL_FORMAT = "http://%s:%s/getPhotoList?dirPath=%s";

    /**
     * Private so that instance() is the only way in; it registers for download callbacks and then
     * creates the listener sets and the batch map.
     */
    private PhotoInfoModel() {
        // 设置图片下载监听器
        mDownloadImageFileHandler = DownloadImageFileHandler.instance();
        mDownloadImageFileHandler.addOnDownloadImageFileListener(this);

        // 初始化列表
        mOnDownloadSavePhotoListenerSet = new CopyOnWriteArraySet<>();
        mOnDevicePhotoListListenerSet = new CopyOnWriteArraySet<>();
        mOnDevicePhotoConfigListenerSet = new CopyOnWriteArraySet<>();

        // 初始化Map
        mCurrentDownloadUrlMap = new ConcurrentHashMap<>();
    }

    /**
     * 双检锁获取实例
     *
     * @return IPhotoInfoModel
     */
    public static IPhotoInfoModel instance() {
        // The unlocked check skips synchronization once the instance exists.
        if (INSTANCE == null) {
            synchronized (IPhotoInfoModel.class) {
                // Checked again under the lock because another thread may have built the instance
                // while this one waited.
                if (INSTANCE == null) {
                    INSTANCE = new PhotoInfoModel();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void saveImageToPhotoAlbum(final ArrayList<String> urls) {
        if (mDownloadImageFileHandler == null) {
            LogUtil.log(TAG, "saveImageToPhoneAlbum() mDownloadImageFileHandler == null.");
            return;
        }

        if (urls == null || urls.isEmpty()) {
            LogUtil.log(TAG, "saveImageToPhotoAlbum() urls == null || urls.isEmpty().");
            return;
        }

        // The map is null only after release(); a caller still holding the released object gets a
        // fresh map here.
        if (mCurrentDownloadUrlMap == null) {
            mCurrentDownloadUrlMap = new ConcurrentHashMap<>();
        } else {
            // Calling this method again clears the state of any batch still running. A late finish
            // from the earlier batch is ignored unless its URL is also part of the new batch.
            mCurrentDownloadUrlMap.clear();
        }
        // The expected total is the number of distinct URLs, matching the map, which holds one
        // key per distinct URL.
        mCurrentDownloadSize = new HashSet<>(urls).size();

        // Each URL is put in the map and started, duplicates included: for [a, b, a] the total is
        // 2 and the map has keys a and b, but a is started twice. Its second finish rewrites the
        // same key, so the count still reaches at most 2.
        for (String url : urls) {
            mCurrentDownloadUrlMap.put(url, "");
            mDownloadImageFileHandler.startTask(url);
        }
    }

    @Override
    public void requestDevicePhotoConfig() {
        LogUtil.log(TAG, "requestDevicePhotoConfig()");
        // The ack callback carries the configuration data; the complete callback matters only when
        // its return code is nonzero.
        TDAppsdk.IDataPointSendCallback getDataPointCallback = new TDAppsdk.IDataPointSendCallback() {
            @Override
            public void onAck(final long din, final long code, final DataPoint[] points) {
                handleDataPointForAck(din, code, points);
            }

            @Override
            public void onComplete(final long din, final int ret) {
                handleDataPointForComplete(din, ret);
            }
        };
        // Sends data point 100025 with an empty value; handleDataPointForAck matches the same id
        // to recognise the reply.
        DataPointSender.getInstance().sendCallbackMsg(
                100025,
                "",
                getDataPointCallback
        );
    }

    @Override
    public void requestDevicePhotoList(final PhotoConfigEntity entity) {
        if (entity == null) {
            LogUtil.log(TAG, "requestDevicePhotoList() entity == null.");
            return;
        }

        mPhotoConfigEntity = entity;
        // The entity's ip, port and dir fill the host, the port and the dirPath query, in that
        // order.
        final String url = String.format(
                PHOTO_FILE_URL_FORMAT, entity.getIp(), entity.getPort(), entity.getDir());
        LogUtil.log(TAG, "requestDevicePhotoList() url => " + url);

        // No parameters are sent; a success body goes to handleRequestSuccess, and any failure
        // reaches list listeners as code -1.
        new HttpGetRequest().request(url, null, new IHttpRequest.HttpRequestResultListener() {
            @Override
            public void onRequestSuccess(final String result) {
                handleRequestSuccess(result);
            }

            @Override
            public void onRequestFail(final Throwable throwable) {
                LogUtil.log(TAG, "onRequestFail()", throwable);
                notifyPhotoListFail(-1);
            }
        });
    }

    @Override
    public void addOnDevicePhotoConfigListener(final OnDevicePhotoConfigListener listener) {
        addListener(mOnDevicePhotoConfigListenerSet, listener);
    }

    @Override
    public void removeOnDevicePhotoConfigListener(final OnDevicePhotoConfigListener listener) {
        removeListener(mOnDevicePhotoConfigListenerSet, listener);
    }

    @Override
    public void addOnDevicePhotoListListener(final OnDevicePhotoListListener listener) {
        addListener(mOnDevicePhotoListListenerSet, listener);
    }

    @Override
    public void removeOnDevicePhotoListListener(final OnDevicePhotoListListener listener) {
        removeListener(mOnDevicePhotoListListenerSet, listener);
    }

    @Override
    public void addOnSavePhotoListener(final OnDownloadSavePhotoListener listener) {
        addListener(mOnDownloadSavePhotoListenerSet, listener);
    }

    @Override
    public void removeOnSavePhotoListener(final OnDownloadSavePhotoListener listener) {
        removeListener(mOnDownloadSavePhotoListenerSet, listener);
    }

    @Override
    public void release() {
        if (mDownloadImageFileHandler == null) {
            LogUtil.log(TAG, "release() mDownloadImageFileHandler == null.");
        } else {
            // 取消监听并释放图片下载管理对象
            mDownloadImageFileHandler.removeOnDownloadImageFileListener(this);
            // The handler is released as well as unhooked, so this model stops receiving download
            // callbacks.
            mDownloadImageFileHandler.release();
        }

        // Once the map is null, a late finish is not recorded by setDownloadKeyToValue, and
        // obtainCurrentFinishCount returns 0.
        if (mCurrentDownloadUrlMap != null) {
            mCurrentDownloadUrlMap.clear();
            mCurrentDownloadUrlMap = null;
        }

        // 设置实例为空
        INSTANCE = null;
    }

    /**
     * 添加监听对象
     *
     * @param listenerSet 监听列表
     * @param listener    监听对象
     * @param <T>         对象类型
     */
    private <T> void addListener(final Set<T> listenerSet, final T listener) {
        // Shared by all three add methods; null sets and null listeners are logged and ignored.
        if (listenerSet == null) {
            LogUtil.log(TAG, "addListener() listenerSet == null.");
            return;
        }

        if (listener == null) {
            LogUtil.log(TAG, "addListener() listener == null.");
            return;
        }

        // Set semantics make adding the same listener twice a no-op, so it is notified once.
        listenerSet.add(listener);
    }

    /**
     * 移除监听对象
     *
     * @param listenerSet 监听列表
     * @param listener    监听对象
     * @param <T>         对象类型
     */
    private <T> void removeListener(final Set<T> listenerSet, final T listener) {
        if (listenerSet == null) {
            LogUtil.log(TAG, "removeListener() listenerSet == null.");
            return;
        }

        if (listener == null) {
            LogUtil.log(TAG, "removeListener() listener == null.");
            return;
        }

        // Removing a listener that was never added does nothing.
        listenerSet.remove(listener);
    }

    /**
     * HTTP请求应答成功
     *
     * @param result 应答结果
     */
    final void handleRequestSuccess(final String result) {
        LogUtil.log(TAG, "handlerRequestSuccess() result => " + result);
        // A body that parses to null is reported to listeners as an empty list, not as a failure.
        final PhotoListEntity entity = JsonUtils.getConvertJsonToBean(result, PhotoListEntity.class);
        if (entity == null) {
            LogUtil.log(TAG, "handlerRequestSuccess() entity == null.");
            // 空列表
            notifyPhotoList(new ArrayList<PhotoListEntity.PhotoContentEntity>());
        } else {
            // 通知图片信息列表
            notifyPhotoList(entity.getPhotoContentEntityList());
        }
    }

    /**
     * 处理ACK数据
     *
     * @param din      设备编号
     * @param code     错误码
     * @param dataList 数据
     */
    final void handleDataPointForAck(final long din, final long code,
                                     final DataPoint[] dataList) {
        LogUtil.log(TAG, "handleDataPointForAck() din = " + din + ",code = " + code);
        // Only the first data point is examined; any further points in the array are ignored.
        if (dataList == null || dataList.length == 0) {
            LogUtil.log(TAG, "sendEmptyDataPointMsg() dataPoints == null "
                    + "|| dataPoints.length == 0.");
            return;
        }

        final DataPoint dataPoint = dataList[0];
        if (dataPoint == null) {
            LogUtil.log(TAG, "handleDataPointForAck() points == null.");
            return;
        }

        // Points with any other id are dropped silently. The parsed entity goes to listeners even
        // when parsing yields null.
        if (dataPoint.id == 100025) {
            notifyDevicePhotoConfig(
                    JsonUtils.getConvertJsonToBean(dataPoint.value, PhotoConfigEntity.class));
        }
    }

    /**
     * 处理COMPLETE数据
     *
     * @param din 设备编号
     * @param ret 错误码
     */
    final void handleDataPointForComplete(final long din, final int ret) {
        LogUtil.log(TAG, "handleDataPointForComplete() din = " + din + ",code = " + ret);
        // A return code of 0 means success; the configuration itself already arrived through the
        // ack, so nothing is sent here.
        if (ret != 0) {
            notifyDevicePhotoConfigError(ret);
        }
    }

    /**
     * 通知当前DP数据信息
     *
     * @param entity 信息
     */
    private void notifyDevicePhotoConfig(final PhotoConfigEntity entity) {
        // With no listeners nothing is parsed further or delivered.
        if (mOnDevicePhotoConfigListenerSet == null || mOnDevicePhotoConfigListenerSet.isEmpty()) {
            LogUtil.log(TAG, "notifyDevicePhotoConfig() mOnDevicePhotoConfigListenerSet == null "
                    + "|| mOnDevicePhotoConfigListenerSet.isEmpty().");
            return;
        }

        for (OnDevicePhotoConfigListener listener : mOnDevicePhotoConfigListenerSet) {
            listener.onDevicePhotoConfig(entity);
        }
    }

    /**
     * 通知获取配置异常或者失败
     *
     * @param ret 返回值
     */
    private void notifyDevicePhotoConfigError(final int ret) {
        if (mOnDevicePhotoConfigListenerSet == null || mOnDevicePhotoConfigListenerSet.isEmpty()) {
            LogUtil.log(TAG, "notifyDevicePhotoConfig() mOnDevicePhotoConfigListenerSet == null "
                    + "|| mOnDevicePhotoConfigListenerSet.isEmpty().");
            return;
        }

        for (OnDevicePhotoConfigListener listener : mOnDevicePhotoConfigListenerSet) {
            listener.onDevicePhotoConfigError(ret);
        }
    }

    /**
     * 通知列表信息
     *
     * @param entityList 信息列表
     */
    private void notifyPhotoList(final List<PhotoListEntity.PhotoContentEntity> entityList) {
        // The reversal below happens only when at least one listener exists.
        if (mOnDevicePhotoListListenerSet == null || mOnDevicePhotoListListenerSet.isEmpty()) {
            LogUtil.log(TAG, "notifyPhotoList() mOnDevicePhotoListListenerSet == null "
                    + "|| mOnDevicePhotoListListenerSet.isEmpty().");
            return;
        }

        // 倒序排列图片列表
        Collections.reverse(entityList);
        // Collections.reverse works in place, so every listener gets the same reversed list
        // object; for example [p1, p2, p3] becomes [p3, p2, p1].
        for (OnDevicePhotoListListener listener : mOnDevicePhotoListListenerSet) {
            listener.onDevicePhotoList(entityList);
        }
    }

    /**
     * 通知列表获取失败或异常
     *
     * @param ret 返回值
     */
    final void notifyPhotoListFail(final int ret) {
        if (mOnDevicePhotoListListenerSet == null || mOnDevicePhotoListListenerSet.isEmpty()) {
            LogUtil.log(TAG, "notifyPhotoList() mOnDevicePhotoListListenerSet == null "
                    + "|| mOnDevicePhotoListListenerSet.isEmpty().");
            return;
        }

        // The -1 passed by the HTTP failure path arrives here unchanged.
        for (OnDevicePhotoListListener listener : mOnDevicePhotoListListenerSet) {
            listener.onDevicePhotoListFail(ret);
        }
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onDownloadImageFinish(final String url, final String path) {
        // doInBackground writes the file to the system album off the main thread; onPostExecute
        // then runs on the main thread, so the map is updated and listeners are notified there.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                ImageSaveSystemAlbumHandler.saveImageToSystemAlbum(GlobalContext.getContext(),
                        url, path);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // The map is updated only after the album save completes, so the count reflects
                // saved photos. For a three-photo batch with one earlier save, listeners get (map,
                // 3, 2).
                setDownloadKeyToValue(url, path);
                final int finishCount = obtainCurrentFinishCount();
                notifyDownloadSavePhotoFinish(
                        mCurrentDownloadUrlMap, mCurrentDownloadSize, finishCount);
            }
        }.execute();
    }

    @Override
    public void onDownloadImageError(final String url, final int errorCode) {
        // The failed URL keeps its empty value, so for that batch the finished count stays below
        // the total.
        notifyDownloadSaveError(mCurrentDownloadUrlMap, url, errorCode);
    }

    /**
     * 设置下载的关键字与值
     *
     * @param url         下载网络地址
     * @param path 本地路径
     */
    final void setDownloadKeyToValue(final String url, final String path) {
        // Empty URLs or paths are not recorded, so they never raise the finished count.
        if (TextUtils.isEmpty(url)) {
            LogUtil.log(TAG, "setDownloadKeyToValue() TextUtils.isEmpty(url).");
            return;
        }

        if (TextUtils.isEmpty(path)) {
            LogUtil.log(TAG, "setDownloadKeyToValue() TextUtils.isEmpty(path).");
            return;
        }

        if (mCurrentDownloadUrlMap == null) {
            LogUtil.log(TAG, "setDownloadKeyToValue() mCurrentDownloadUrlMap == null.");
            return;
        }

        // The containsKey check stops any URL outside the current batch from being added.
        if (mCurrentDownloadUrlMap.containsKey(url)) {
            mCurrentDownloadUrlMap.put(url, path);
        }
    }

    /**
     * 获取当前下载成功的数量
     *
     * @return 当前下载数量
     */
    final int obtainCurrentFinishCount() {
        // Counts entries with a non-empty path, for example {a: "/x/a.jpg", b: ""} gives 1.
        int successCount = 0;

        if (mCurrentDownloadUrlMap == null) {
            LogUtil.log(TAG, "obtainCurrentFinishCount() mCurrentDownloadUrlMap == null.");
        } else {
            for (Map.Entry<String, String> entry : mCurrentDownloadUrlMap.entrySet()) {
                if (!TextUtils.isEmpty(entry.getValue())) {
                    successCount++;
                }
            }
        }
        return successCount;
    }

    /**
     * 通知下载成功
     *
     * @param downloadMap          本次下载照片数据
     * @param totalDownloadSize    本次下载总的照片数目
     * @param currentFinishedCount 当前下载成功的数目
     */
    final void notifyDownloadSavePhotoFinish(
            Map<String, String> downloadMap, final int totalDownloadSize,
            final int currentFinishedCount) {
        if (mOnDownloadSavePhotoListenerSet == null) {
            LogUtil.log(TAG, "notifyDownloadSavePhotoFinish() mOnDownloadSavePhotoListenerSet == null.");
        } else {
            // Listeners get the live batch map itself, so later saves can change what they see.
            for (OnDownloadSavePhotoListener listener : mOnDownloadSavePhotoListenerSet) {
                listener.onDownloadSavePhotoFinish(downloadMap, totalDownloadSize, currentFinishedCount);
            }
        }
    }

    /**
     * 通知下载失败
     *
     * @param downloadMap 本次下载照片数据
     * @param url         下载失败照片网址
     * @param errorCode   错误码
     */
    private void notifyDownloadSaveError(
            final Map<String, String> downloadMap, final String url, final int errorCode) {
        if (mOnDownloadSavePhotoListenerSet == null) {
            LogUtil.log(TAG, "notifyDownloadSaveError() mOnDownloadSavePhotoListenerSet == null.");
        } else {
            // Each listener gets the URL and error code with the current batch map; the map entry
            // for that URL is left unchanged.
            for (OnDownloadSavePhotoListener listener : mOnDownloadSavePhotoListenerSet) {
                listener.onDownloadSavePhotoError(downloadMap, url, errorCode);
            }
        }
    }
}
