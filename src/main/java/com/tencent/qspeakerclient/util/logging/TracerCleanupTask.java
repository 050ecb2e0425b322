/*
 * Posted once by BufferedFileTracer, 15 seconds after start, to delete expired date folders and then cut
 * total log size below its limit.
 */
package com.tencent.qspeakerclient.util.logging;

class TracerCleanupTask implements Runnable {
    final BufferedFileTracer tracer;

    TracerCleanupTask(BufferedFileTracer tracer) {
        this.tracer = tracer;
    }

    @Override
    public void run() {
        tracer.getConfig().deleteExpiredDirs();
        tracer.getConfig().trimToMaxSize();
    }
}
