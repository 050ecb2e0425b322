/*
 * Accepts files ending in the configured suffix whose name starts with a numeric index; other
 * files in a day folder are ignored by rolling and trimming.
 */
package com.tencent.qspeakerclient.util.logging;

import java.io.File;
import java.io.FileFilter;

class LogFileFilter implements FileFilter {
    final RollingFileTracer tracer;

    LogFileFilter(RollingFileTracer tracer) {
        this.tracer = tracer;
    }

    @Override
    public boolean accept(File file) {
        String fileName = file.getName();
        return fileName.endsWith(tracer.getFileSuffix()) && RollingFileTracer.parseFileIndex(file) != -1;
    }
}
