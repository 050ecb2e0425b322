/*
 * Sorts log files by the number before the first dot, so 2 comes before 10, unlike plain name
 * order.
 */
package com.tencent.qspeakerclient.util.logging;

import java.io.File;
import java.util.Comparator;

class FileNameComparator implements Comparator {
    final RollingFileTracer tracer;

    FileNameComparator(RollingFileTracer tracer){
        this.tracer = tracer;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareFiles((File) lhs, (File) rhs);
    }
    
    public int compareFiles(File lhs, File rhs) {
        // A file with no index counts as -1 and so sorts ahead of every numbered file.
        return RollingFileTracer.parseFileIndex(lhs) - RollingFileTracer.parseFileIndex(rhs);
    }
}
