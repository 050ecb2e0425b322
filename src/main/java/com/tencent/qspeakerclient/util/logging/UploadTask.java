/*
 * Job type run by WorkerJobs that yields an UploadResult; LogArchiver sets a tag and a path on it
 * before submitting.
 */
package com.tencent.qspeakerclient.util.logging;

import com.tencent.qspeakerclient.core.worker.WorkerJobs;
import com.tencent.qspeakerclient.util.logging2.LogArchiver;

public interface UploadTask extends WorkerJobs.Job<LogArchiver.UploadResult> {
    public void setTag(String tag);
    public void setPath(String path);
}
