/*
 * Zips log and PCM recording folders into one archive and queues log uploads on a background
 * worker. packLogs is a static helper that uses external storage when it is mounted and the app's
 * private files folder otherwise, and returns the zip path or null. Uploads go through a lazily
 * created singleton. Each request builds a LogUploader job, WorkerJobs runs it and calls
 * onWorkersDone with an UploadResult, and that result is handed to LogUploadRunnable on the file
 * thread, which may call retryUpload again.
 */
package com.tencent.qspeakerclient.util.logging2;

import android.os.Environment;
import android.text.TextUtils;

import com.tencent.qspeakerclient.core.GlobalContext;
import com.tencent.qspeakerclient.core.worker.ThreadManager;
import com.tencent.qspeakerclient.core.worker.WorkerJobs;
import com.tencent.qspeakerclient.util.FileUtils;
import com.tencent.qspeakerclient.util.LogUtil;
import com.tencent.qspeakerclient.util.logging.FileTracer;
import com.tencent.qspeakerclient.util.logging.LogUploader;
import com.tencent.qspeakerclient.util.logging.UploadTask;

import java.io.File;
import java.io.IOException;

public class LogArchiver implements WorkerJobs.WorkersListener{

    public static String UPLOAD_URL = "http://dev.logs-host.example/log";
    private static int MAX_LOG_SIZE = 2048;

    /**
     * Singleton created by getInstance; all upload requests share its WorkerJobs.
     */
    private static volatile LogArchiver instance;

    private WorkerJobs workerJobs = null;

    /**
     * Called by WorkerJobs when a submitted job completes; the result object must be an
     * UploadResult or the cast throws ClassCastException.
     */
    @Override
    public void onWorkersDone(Object result) {
        onUploadFinished((UploadResult)result);
    }

    public static interface UploadCallback{
        void onResult(LogArchiver.UploadResult result);
    }

    private LogArchiver() {
        workerJobs = new WorkerJobs();
    }

    public static File getLogDir(){
        return FileTracer.fileTracer.getCurrentLogFile();
    }

    public static String packLogs(String inputLogDir,String inputPcmDir,String outputZipFile){
        return packLogs(inputLogDir,inputPcmDir,outputZipFile,System.currentTimeMillis());
    }

    //输入原始日志和PCM录音文件夹，压缩到指定的outputZipFile
    public static String packLogs(String inputLogDir,String inputPcmDir,String outputZipFile,long time){
        String zipPath;
        // An empty name falls back to log, and a trailing .zip is cut off so the extension is
        // added exactly once: a.zip becomes a, then .../zips/a.zip.
        if(TextUtils.isEmpty(outputZipFile)){
            outputZipFile = "log";
        }
        if(outputZipFile.endsWith(".zip")){
            outputZipFile = outputZipFile.substring(0,outputZipFile.length() - 4);
        }
        // External storage is used only when its state is MEDIA_MOUNTED; otherwise the same layout
        // is built under the app files folder.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            LogUtil.info("QspeakerLogMailer", "use sdcard to save log");

            zipPath = Environment.getExternalStorageDirectory()+"/Qspeaker/Logs/zips/"+outputZipFile+".zip";

            File zipFile = new File(zipPath);
            // An existing archive of the same name is deleted first; when none exists, its parent
            // folders are created so the zip has somewhere to go.
            if(zipFile.exists()){
                zipFile.delete();
            }else{
                File zipsDir = zipFile.getParentFile();
                zipsDir.mkdirs();
            }

            File rootFolder;
            // Without an explicit log folder, the tracer's log root plus the subdirectory from
            // GlobalContext is packed.
            if(TextUtils.isEmpty(inputLogDir)){
                rootFolder = new File(Environment.getExternalStorageDirectory(), FileTracer.LOG_DIR_NAME + File.separator + GlobalContext.getLogSubdirectory());
            }else {
                rootFolder = new File(inputLogDir);
            }
            // The canonical path is only logged, so an IOException here is recorded and packing
            // continues.
            try{
                LogUtil.info("QspeakerLogMailer", "rootFolder : " + rootFolder.getCanonicalPath());
            }catch (IOException e){
                LogUtil.error("QspeakerLogMailer", e.getMessage());
            }
            File pcmRootFolder;
            if(TextUtils.isEmpty(inputPcmDir)){
                pcmRootFolder = new File(Environment.getExternalStorageDirectory()+"/Qspeaker/pcm");
            }else {
                pcmRootFolder = new File(inputPcmDir);
            }
            // The PCM folder is created if missing so both entries of the files array exist; mkdir
            // makes only the last path level.
            if(!pcmRootFolder.exists()){
                pcmRootFolder.mkdir();
            }
            try{
                LogUtil.info("QspeakerLogMailer", "pcmRootFolder : " + pcmRootFolder.getCanonicalPath());
            }catch (IOException e){
                LogUtil.error("QspeakerLogMailer", e.getMessage());
            }
            final File zipPathFile = new File(zipPath);
            LogUtil.info("QspeakerLogMailer", "zipPath : " + zipPath);
            File[] files = new File[2];
            files[0] = rootFolder;
            files[1] = pcmRootFolder;
            // zipFiles returns false on failure, in which case null is returned instead of a path.
            boolean packed = FileUtils.zipFiles(files, zipPathFile);
            if(!packed){
                LogUtil.error("QspeakerLogMailer", "packLogs Failed");
                return null;
            }
            LogUtil.info("QspeakerLogMailer", "packLogs Success");
        }else {
            LogUtil.info("QspeakerLogMailer", "use private folder to save log");
            zipPath = GlobalContext.getFilesDir().getPath()+"/Qspeaker/Logs/zips/"+outputZipFile+".zip";

            File rootFolder;
            if(TextUtils.isEmpty(inputLogDir)){
                rootFolder = new File(GlobalContext.getFilesDir(), FileTracer.LOG_DIR_NAME + File.separator + GlobalContext.getLogSubdirectory());
            }else {
                rootFolder = new File(inputLogDir);
            }
            File pcmRootFolder;
            if(TextUtils.isEmpty(inputPcmDir)){
                pcmRootFolder = new File(GlobalContext.getFilesDir().getPath()+"/Qspeaker/pcm");
            }else {
                pcmRootFolder = new File(inputPcmDir);
            }
            if(!pcmRootFolder.exists()){
                pcmRootFolder.mkdir();
            }
            final File zipPathFile = new File(zipPath);
            File[] files = new File[2];
            files[0] = rootFolder;
            files[1] = pcmRootFolder;
            boolean packed = FileUtils.zipFiles(files, zipPathFile);
            if(!packed){
                LogUtil.error("QspeakerLogMailer", "packLogs Failed");
                return null;
            }
            LogUtil.info("QspeakerLogMailer", "packLogs Success");
        }
        return zipPath;
    }

    /**
     * Double-checked lazy creation: the second null check inside the class lock stops two threads
     * from both constructing an instance.
     */
    private static LogArchiver getInstance() {
        if(instance == null)
            synchronized (LogArchiver.class){
                if(instance == null)
                    instance = new LogArchiver();
            }
        return  instance;
    }

    public static void upload(boolean shouldSend, LogArchiver.UploadCallback callback) {
        upload(shouldSend, null, callback);
    }

    public static void upload(boolean shouldSend, String path, LogArchiver.UploadCallback callback) {
        LogArchiver.getInstance().uploadWithDir(shouldSend, path, callback);
    }

    /**
     * Used by LogUploadRunnable after a 413 response; it keeps the caller's callback and never
     * passes a folder.
     */
    final void retryUpload(boolean shouldSend, UploadCallback callback) {
        uploadWithDir(shouldSend, null, callback);
    }

    private void uploadWithDir(boolean shouldSend, String path, UploadCallback callback) {
        // The path argument travels on as the tag parameter of submitUpload, whose own path
        // parameter receives null.
        submitUpload(shouldSend, path, null, callback);
    }

    /**
     * Each call builds a fresh LogUploader and registers this archiver as the listener, so
     * completion always returns through onWorkersDone.
     */
    private void submitUpload(boolean shouldSend, String tag, String path, UploadCallback callback){
        UploadTask uploader =
                new LogUploader(shouldSend, callback);
        uploader.setTag(tag);
        uploader.setPath(path);
        workerJobs.submitWorkers(uploader, this);
    }

    /**
     * Posts the result to the file thread handler so callbacks, file deletion and any retry run
     * there rather than on the worker that finished the upload.
     */
    public void onUploadFinished(UploadResult result) {
        LogUtil.info("QspeakerLogMailer", "upload finished : result.message = "+result.message);
        ThreadManager.getFileThreadHandler().post(new LogUploadRunnable(this, result));
    }

    /**
     * Outcome of one upload: code is the status that LogUploadRunnable checks for 200 and 413, and
     * logPath and pcmPath, left null by the constructor, name the files deleted after success.
     */
    public  static  class  UploadResult {
        public int code;
        String message;
        public final boolean retry;
        public final UploadCallback callback;
        public File logPath;
        public File pcmPath;
        public Throwable error;

        public UploadResult(int code, String message, boolean retry, UploadCallback callback) {
            this.code = code;
            this.message = message;
            this.retry = retry;
            this.callback = callback;
        }
    }

}
