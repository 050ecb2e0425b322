/*
 * Orders log files by parent directory path string, then by the numeric index
 * RollingFileTracer.parseFileIndex extracts, giving mergeLogs its concatenation order.
 */
package com.tencent.qspeakerclient.util.logging;

import android.text.TextUtils;

import java.io.File;
import java.util.Comparator;

final class LogFileComparator implements Comparator<File> {
    public int compare(File object1, File object2) {
        return compareByParentAndTime(object1, object2);
    }

    public int compareByParentAndTime(File file1, File file2) {

        String parent1 = file1.getParent();
        String parent2 = file2.getParent();

        int r = 0;

        if (TextUtils.isEmpty(parent1) || TextUtils.isEmpty(parent2)) {
            // without both parents the files count as equal
        } else {
            r = parent1.compareTo(parent2);
            if (r == 0)
                r = RollingFileTracer.parseFileIndex(file1) - RollingFileTracer.parseFileIndex(file2);
        }
        return r;
    }

}
