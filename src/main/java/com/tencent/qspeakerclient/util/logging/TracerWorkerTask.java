/*
 * Body of the tracer thread: it hands control to drainQueue, which never returns.
 */
package com.tencent.qspeakerclient.util.logging;

class TracerWorkerTask implements Runnable {
        final FileTracer2 tracer;

        TracerWorkerTask(FileTracer2 tracer) {
            this.tracer = tracer;
        }

    @Override
    public void run() {
        tracer.drainQueue();
    }
}
