/*
 * Declares the model behind the device photo album screen. It reads the device's photo
 * configuration, fetches the album list using that configuration, and saves chosen remote images
 * into the phone's system album. Each request reports its outcome only through its matching
 * listener, which is registered and removed with an add/remove pair, so a caller registers before
 * requesting. requestDevicePhotoList takes the PhotoConfigEntity that onDevicePhotoConfig
 * delivers, so the two calls are chained: configuration first, then the list. Save progress
 * arrives as a URL-to-path map with finished and total counts, and each failure carries an error
 * code.
 */
package com.tencent.qspeakerclient.ui.photo.model;

import com.tencent.qspeakerclient.ui.photo.model.entity.PhotoConfigEntity;
import com.tencent.qspeakerclient.ui.photo.model.entity.PhotoListEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能:获取云端照片专辑数据<br/>
 */
public interface IPhotoInfoModel {
    /**
     * 获取支持的图片专辑显示数量
     */
    public void requestDevicePhotoConfig();

    /**
     * 获取远程图片专辑列表
     */
    public void requestDevicePhotoList(PhotoConfigEntity photoConfigEntity);

    /**
     * 保存远程图片到系统相册
     * @param photoUrlList 图片地址列表
     */
    public void saveImageToPhotoAlbum(ArrayList<String> photoUrlList);

    /**
     * 功能:监听获取设备支持的专辑数量回调<br/>
     */
    public interface OnDevicePhotoConfigListener {
        /**
         * 获取设备图片专辑数量回调
         */
        void onDevicePhotoConfig(PhotoConfigEntity photoConfigEntity);

        /**
         * 获取设备图片专辑数量异常回调
         */
        void onDevicePhotoConfigError(int errorCode);
    }

    /**
     * 功能:获取相册列表监听器<br/>
     */
    public interface OnDevicePhotoListListener {
        /**
         * 获取相册列表成功
         */
        void onDevicePhotoList(List<PhotoListEntity.PhotoContentEntity> photoContentEntityList);

        /**
         * 获取相册列表异常
         */
        void onDevicePhotoListFail(int errorCode);
    }

    /**
     * 功能:下载图片保存到系统相册的监听器<br/>
     */
    public interface OnDownloadSavePhotoListener {
        /**
         * 下载图片保存到系统相册完毕
         */
        void onDownloadSavePhotoFinish(Map<String, String> photoUrlPathMap, int finishCount, int totalCount);

        /**
         * 下载图片保存到系统相册异常
         * @param errorCode 错误码
         */
        void onDownloadSavePhotoError(Map<String, String> photoUrlPathMap, String path, int errorCode);
    }

    /**
     * 添加获取相册配置项数量监听器
     * @param devicePhotoConfigListener 监听器
     */
    public void addOnDevicePhotoConfigListener(OnDevicePhotoConfigListener devicePhotoConfigListener);

    /**
     * 移除获取相册配置项数量监听器
     * @param devicePhotoConfigListener 监听器
     */
    public void removeOnDevicePhotoConfigListener(OnDevicePhotoConfigListener devicePhotoConfigListener);

    /**
     * 添加获取相册列表监听器
     * @param devicePhotoListListener 监听器
     */
    public void addOnDevicePhotoListListener(OnDevicePhotoListListener devicePhotoListListener);

    /**
     * 移除获取相册列表监听器
     * @param devicePhotoListListener 监听器
     */
    public void removeOnDevicePhotoListListener(OnDevicePhotoListListener devicePhotoListListener);

    /**
     * 添加下载图片保存到系统相册的监听器
     * @param onDownloadSavePhotoListener 监听器
     */
    public void addOnSavePhotoListener(OnDownloadSavePhotoListener onDownloadSavePhotoListener);

    /**
     * 移除下载图片保存到系统相册的监听器
     * @param onDownloadSavePhotoListener 监听器
     */
    public void removeOnSavePhotoListener(OnDownloadSavePhotoListener onDownloadSavePhotoListener);

    /**
     * Ends the model's work; what it stops or frees is left to the implementing class, because the
     * interface declares nothing more.
     */
    public void release();
}
