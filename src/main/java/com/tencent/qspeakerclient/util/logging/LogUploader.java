/*
 * Packs a log directory into an archive via LogArchiver and uploads it to a storage bucket through
 * CosXmlService. It returns a LogArchiver.UploadResult carrying a code, a message, the notify flag
 * and the callback. The constructor builds the storage client, and setTag and setPath choose the
 * directory and archive name before run or upload. A static uploading flag makes a call during an
 * upload return code -2 at once. Otherwise the code is 200 after every put, or -1 when nothing is
 * uploaded or the storage client throws.
 */
package com.tencent.qspeakerclient.util.logging;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.cos.xml.model.object.PutObjectResult;
import com.tencent.device.appsdk.TDAppsdk;
import com.tencent.qcloud.core.network.auth.LocalCredentialProvider;
import com.tencent.qspeakerclient.QSApplication;
import com.tencent.qspeakerclient.core.GlobalContext;
import com.tencent.qspeakerclient.util.LogUtil;
import com.tencent.qspeakerclient.util.logging2.LogArchiver;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class LogUploader implements UploadTask {

    /**
     * logTimeFormat names default archives as time plus "_" plus app version; dayFormat puts each
     * upload under a per-day key prefix.
     */
    public static final SimpleDateFormat logTimeFormat = new SimpleDateFormat("yyyy.MM.dd_HH.mm");
    public static final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
    /**
     * Static, so the in-progress guard spans every LogUploader instance.
     */
    private static boolean uploading = false;
    private final boolean notify;
    private final LogArchiver.UploadCallback callback;
    private CosXmlService cosService;
    private String logDir = null;
    private String fileName = null;

    @Override
    public LogArchiver.UploadResult run() {
        return upload();
    }

    public LogUploader(boolean notify, LogArchiver.UploadCallback callback) {
        this.notify = notify;
        this.callback = callback;
        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .setAppidAndRegion("YOUR_APP_ID", "ap-shanghai")
                .setDebuggable(true)
                .setConnectionTimeout(45000)/*单位：毫秒*/
                .setSocketTimeout(30000)/*单位：毫秒*/
                .build();
        LocalCredentialProvider credentialProvider = new LocalCredentialProvider("YOUR_SECRET_ID", "YOUR_SECRET_KEY", 600);
        Context context = GlobalContext.getContext();
        cosService = new CosXmlService(context, serviceConfig, credentialProvider);
    }

    /**
     * Returns -1 for an empty map or a missing client, and 200 once every put completes. An
     * exception from any put propagates out and leaves the remaining files unsent.
     */
    private int uploadFiles(Map<String, File> files) throws CosXmlClientException, CosXmlServiceException {
        if (files == null || files.isEmpty()) {
            LogUtil.info("QspeakerLogUploadService", "uploadLogFile() files == null || files.isEmpty().");
            return -1;
        }
        if (cosService == null) {
            LogUtil.info("QspeakerLogUploadService", "uploadLogFile() mCosXmlService == null.");
            return -1;
        }
        Date date = new Date(System.currentTimeMillis());
        String time = dayFormat.format(date);
        String timeStamp = System.currentTimeMillis() + "";
        String din = TDAppsdk.getSelfUin() + "";
        for (Map.Entry<String, File> entry : files.entrySet()) {
            File file = entry.getValue();
            String key = "logs/android" + File.separator + time + File.separator + din + "-" + timeStamp + "-" + file.getName();
            PutObjectRequest putObjectRequest = new PutObjectRequest("journal", key, file.getPath());
            long signDuration = 600;
            //上传对象
            putObjectRequest.setSign(signDuration, null, null);
            LogUtil.info("QspeakerLogUploadService", "entry key > " + entry.getKey() + ", entry value > " + entry.getValue());
            PutObjectResult putObjectResult = cosService.putObject(putObjectRequest);
            LogUtil.debug("TEST", "success: " + putObjectResult.accessUrl);
        }
        return 200;
    }

    /**
     * setTag supplies the directory handed to LogArchiver.packLogs.
     */
    @Override
    public void setTag(String path) {
        this.logDir = path;
    }

    /**
     * setPath supplies the archive name; leaving it empty keeps the time_version default.
     */
    @Override
    public void setPath(String filename) {
        this.fileName = filename;
    }

    public LogArchiver.UploadResult upload() {

        if (uploading) {
            LogUtil.debug("QspeakerLogUploadService", "log is uploading, please wait");
            return new LogArchiver.UploadResult(-2, "日志正在上传中", notify, this.callback);
        }
        // 版本号
        String version = "0.0.0";
        try {
            version = QSApplication.getInstance().getPackageManager().
                    getPackageInfo(QSApplication.getInstance().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The flag is cleared after uploadFiles on the success path and after a storage exception.
        uploading = true;
        Date date = new Date(System.currentTimeMillis());
        String time = logTimeFormat.format(date);
        String zipLogPath = LogArchiver.packLogs(logDir, null,
                (TextUtils.isEmpty(fileName) ? time + "_" + version : fileName));

        File file = null;
        Map<String, File> fileMap = new HashMap();
        // When packing yields no path, file points at LogArchiver.getLogDir() only for logging and
        // logPath. fileMap stays empty, so uploadFiles returns -1.
        if (!TextUtils.isEmpty(zipLogPath)) {
            file = new File(zipLogPath);
            fileMap.put("log", file);
            try {
                LogUtil.info("QspeakerLogUploadService", "zipLog : " + file.getCanonicalPath());
            } catch (IOException e) {
                LogUtil.error("QspeakerLogUploadService", e.getMessage());
            }
        } else {
            file = LogArchiver.getLogDir();
            try {
                LogUtil.info("QspeakerLogUploadService", "original zipLogPath is null. Use currentLoggingFile : " + file.getCanonicalPath());
            } catch (IOException e) {
                LogUtil.error("QspeakerLogUploadService", e.getMessage());
            }
        }
        Map<String, String> para = new HashMap<String, String>();
        para.put("din", TDAppsdk.getSelfUin() + "");
        para.put("name", (file == null) ? "" : file.getName());

        try {
            int result = uploadFiles(fileMap);
            uploading = false;
            LogUtil.info("QspeakerLogUploadService", "log upload finish! -> result: " + result);
            LogArchiver.UploadResult uploadResult = new LogArchiver.UploadResult(result,
                    result == 200 ? "日志上传成功" : "日志上传失败 返回码" + result, notify, this.callback);
            uploadResult.error = null;
            uploadResult.logPath = file;
            return uploadResult;
        } catch (CosXmlServiceException e) {
            LogUtil.error("QspeakerLogUploadService", "log upload failed!", e);
        } catch (CosXmlClientException e) {
            LogUtil.error("QspeakerLogUploadService", "log upload failed!", e);
        }

        // Reached only after a storage client or service exception, and reported as code -1.
        uploading = false;
        return new LogArchiver.UploadResult(-1, "日志上传失败", notify, this.callback);


    }
}
