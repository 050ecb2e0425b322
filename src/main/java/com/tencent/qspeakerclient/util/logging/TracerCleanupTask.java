/*
 * Posted once by FileTracer2, 15 seconds after start, to delete expired date folders and then cut
 * total log size below its limit.
 */
package com.tencent.qspeakerclient.util.logging;

class TracerCleanupTask implements Runnable {
    final FileTracer2 tracer;

    TracerCleanupTask(FileTracer2 tracer) {
        this.tracer = tracer;
    }

    @Override
    public void run() {
        tracer.getConfig().deleteExpiredDirs();
        tracer.getConfig().trimToMaxSize();
    }
}
