/*
 * Acts on a finished upload on the file thread: on 200 it reports success, deletes the uploaded
 * log and PCM files and empties the external PCM folder; on 413 it trims stored logs and uploads
 * again; on any other code it only reports.
 */
package com.tencent.qspeakerclient.util.logging2;

import android.os.Environment;

import com.tencent.qspeakerclient.util.FileUtils;
import com.tencent.qspeakerclient.util.LogUtil;
import com.tencent.qspeakerclient.util.logging.FileTracer;

import java.io.File;

class LogUploadRunnable implements Runnable{
    final LogArchiver archiver;
    final LogArchiver.UploadResult result;

    LogUploadRunnable(LogArchiver archiver, LogArchiver.UploadResult result) {
        this.archiver = archiver;
        this.result = result;
    }

    @Override
    public void run() {
        if (result.code == 200) {
            LogUtil.info("QspeakerLogMailer", "log path : "+result.logPath+" upload success");
            // The callback runs before deletion, so logPath and pcmPath are still on disk while it
            // runs.
            if (result.callback != null) {
                result.callback.onResult(result);
            }
            FileUtils.delete(result.logPath);
            FileUtils.delete(result.pcmPath);
            FileUtils.clearDirectory(new File(Environment.getExternalStorageDirectory()+"/Qspeaker/pcm"));
        } else if (result.code == 413) {
            // The callback is not called here; it is passed to the retry and fires when that
            // upload finishes.
            FileTracer.fileTracer.trimToMaxSize();
            archiver.retryUpload(true, result.callback);
        } else {
            if (result.callback != null) {
                result.callback.onResult(result);
            }
        }
    }
}
