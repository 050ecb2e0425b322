/*
 * Body of the tracer thread: it hands control to drainQueue, which never returns.
 */
package com.tencent.qspeakerclient.util.logging;

class TracerWorkerTask implements Runnable {
        final BufferedFileTracer tracer;

        TracerWorkerTask(BufferedFileTracer tracer) {
            this.tracer = tracer;
        }

    @Override
    public void run() {
        tracer.drainQueue();
    }
}
