/*
 * Accepts only subfolders whose name parses as a date after the epoch, keeping stray folders out
 * of cleanup.
 */
package com.tencent.qspeakerclient.util.logging;

import java.io.File;
import java.io.FileFilter;

final class LogDirFilter implements FileFilter {

    @Override
    public boolean accept(File dir) {
        return dir.isDirectory() && RollingFileTracer.parseDateFromName(dir) > 0;
    }
}
