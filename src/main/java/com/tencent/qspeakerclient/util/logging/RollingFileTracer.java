/*
 * Decides where log text goes and prunes old logs. Files live under rootDir in one folder per day
 * named yyyy-MM-dd, each holding numbered files such as 1, 2 and 3 plus the suffix.
 * getCurrentLogFile picks the highest-numbered file for today, rolls to the next number when that
 * file is over the size limit, and deletes the lowest numbers beyond maxFiles. deleteExpiredDirs
 * and trimToMaxSize remove day folders by age and by total size.
 */
package com.tencent.qspeakerclient.util.logging;

import android.os.Environment;

import com.tencent.qspeakerclient.util.FileUtils;
import com.tencent.qspeakerclient.util.LogUtil;
import com.tencent.qspeakerclient.util.StringUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Comparator;

public class RollingFileTracer {

    /**
     * Accepts only folders whose names parse as a date.
     */
    private static FileFilter DEFAULT_FILTER = new LogDirFilter();

    private File rootDir;
    private int maxFiles;
    private int maxFileSize;
    private int bufferSize;
    private long flushInterval;
    private int threadPriority;
    private String fileSuffix;
    /**
     * Age after which a day folder is deleted, measured from the start of the date in its name.
     */
    private long maxAgeMillis;
    private long maxTotalBytes;
    private String tag;

    private FileFilter logFileFilter;
    /**
     * Orders log files by numeric index, ascending.
     */
    private Comparator<? super File> nameComparator;

    public RollingFileTracer(File rootDir, int fileCount, int fileSize, int flushSize, String tag, long flushInterval, int threadPriority, String fileSuffix,long maxAgeMillis, long maxTotalSize) {


        this.tag = tag;
        this.maxFileSize = fileSize;
        this.maxFiles = fileCount;
        this.bufferSize = flushSize;
        this.flushInterval = flushInterval;
        this.threadPriority = threadPriority;
        this.fileSuffix = fileSuffix;
        this.maxAgeMillis = maxAgeMillis;
        this.maxTotalBytes = maxTotalSize;

        this.logFileFilter = new LogFileFilter(this);
        this.nameComparator = new FileNameComparator(this);

        // The setters repeat the assignments above with the same values; maxTotalBytes has no
        // setter, so the constructor is its only source.
        setRootDir(rootDir);
        setMaxFiles(fileCount);
        setMaxFileSize(fileSize);
        setBufferSize(flushSize);
        setTag(tag);
        setFlushInterval(flushInterval);
        setThreadPriority(threadPriority);
        setFileSuffix(fileSuffix);
        setMaxAgeMillis(maxAgeMillis);
    }

    /**
     * Called on every flush; besides choosing a file, it creates today's folder and may delete
     * surplus files.
     */
    public File getCurrentLogFile() {
        return getFileForTime(System.currentTimeMillis());
    }

    //返回对应于指定时间的一个可写文件
    private File getFileForTime(long timeMillis) {
        final File dir = getOrCreateDir(timeMillis);
        return resolveLogFile(dir);
    }

    //根据时间创建或获取对应于时间的log目录
    public File getOrCreateDir(long timeMillis) {
        // mkdirs also creates rootDir if it is missing; its result is not checked.
        File dir = dirFor(timeMillis);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    //是否有指定时间的log目录
    public boolean hasDirFor(long timeMillis) {
        return dirFor(timeMillis).exists();
    }

    //返回指定时间的一个组织目录文件句柄
    private File dirFor(long timeStamp) {
        return new File(getRootDir(), StringUtils.newDateFormat("yyyy-MM-dd").format(timeStamp));
    }

    //为指定目录创建或获取一个可写的日志文件
    private File resolveLogFile(File dir) {
        File logFile;
        final File[] files = listLogFiles(dir);
        // listFiles returns null if the folder cannot be read; that case and an empty folder both
        // start at file 1.
        if (files == null || files.length == 0) {
            logFile = new File(dir, "1" + getFileSuffix());
        } else {
            sortFiles(files);
            logFile = files[files.length - 1];

            // extra counts files beyond maxFiles, removed from the low end of the sorted list.
            // Example: maxFiles 3 and files 1, 2, 3 with file 3 over maxFileSize gives extra 0 + 1
            // = 1, a new file 4, and deletion of file 1, leaving 2, 3 and 4.
            int extra = files.length - getMaxFiles();
            if ((int) logFile.length() > getMaxFileSize()) {
                ++extra;
                int logFileIndex = parseFileIndex(logFile) + 1;
                // The new file is only named here; FileOutputStream in BufferedFileTracer creates it on
                // the first write.
                logFile = new File(dir, logFileIndex + getFileSuffix());
            }
            //deleting files
            for (int i = 0; i < extra; ++i) {
                File oneFile = files[i];
                LogUtil.info("FileTracerConfig","deleteFile Path => "+oneFile.getAbsolutePath());
                oneFile.delete();
            }
        }
        return logFile;
    }

    //获取指定目录下的所有日志文件
    public File[] listLogFiles(File parent) {
        return parent.listFiles(logFileFilter);
    }

    public static long parseDateFromName(File dir) {
        long time = -1;
        try {
            // Returns the start of the named date in milliseconds, or -1 when the name is not a
            // date.
            time = StringUtils.newDateFormat("yyyy-MM-dd").parse(dir.getName()).getTime();
        } catch (Exception e) {
            return -1;
        }
        return time;
    }

    //删除过期文件
    public void deleteExpiredDirs() {
        if(getRootDir() == null){
            return;
        }
        File[] dirs = getRootDir().listFiles(DEFAULT_FILTER);
        if (dirs != null) {
            for (File dir : dirs) {
                long dirTime = parseDateFromName(dir);
                // DEFAULT_FILTER lists only folders whose names parse, so dirTime is always a real
                // date here.
                if (System.currentTimeMillis() - dirTime > getMaxAgeMillis()) {
                    FileUtils.delete(dir);
                }
            }
        }
    }

    //删除最旧的日志，使总大小低于上限
    public void trimToMaxSize() {
        if(getRootDir() == null){
            return;
        }
        File[] dirs = getRootDir().listFiles(DEFAULT_FILTER);
        if (dirs == null) {
            return;
        }
        Arrays.sort(dirs);
        // The external PCM recordings folder is emptied on every call, before any size check.
        FileUtils.clearDirectory(new File(Environment.getExternalStorageDirectory()+"/Qspeaker/pcm"));

        File oldest = null;
        long last = getMaxTotalBytes();
        long count = 0;
        int overflowed = 0;
        // Walks the listed folders from the last array entry back, adding their log file sizes
        // until the total reaches maxTotalBytes; overflowed is the index where it stopped.
        for (int i = dirs.length - 1; i >= 0; --i) {
            oldest = dirs[i];
            long fileSize = 0;
            File[] files = listLogFiles(oldest);
            for (File file : files) {
                fileSize += file.length();
            }
            count += fileSize;
            overflowed = i;
            if (count >= last) {
                break;
            }
        }

        // Below the limit nothing is deleted.
        if (count < last) {
            return;
        }

        // delete old dirs
        for (int i = overflowed - 1; i >= 0; --i) {
            FileUtils.delete(dirs[i]);
        }
        // sort files
        File[] files = sortFiles(listLogFiles(dirs[overflowed]));
        // delete old files
        for (File file : files) {
            long size = file.length();
            FileUtils.delete(file);
            count -= size;
            if (count < last) {
                break;
            }
        }
    }


    public File[] sortFiles(File[] files) {
        Arrays.sort(files, nameComparator);
        return files;
    }

    /**
     * Parses the digits before the first dot, so 12.log gives 12; a name with no dot or with a
     * non-numeric prefix gives -1.
     */
    public static int parseFileIndex(File logFile) {
        int idx = -1;
        try {
            String name = logFile.getName();
            idx = Integer.parseInt(name.substring(0, name.indexOf(".")));
        } catch (Exception e) {
            return -1;
        }
        return idx;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getMaxFileSize() {
        return maxFileSize;
    }

    public void setMaxFileSize(int maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public int getMaxFiles() {
        return maxFiles;
    }

    public void setMaxFiles(int maxFiles) {
        this.maxFiles = maxFiles;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    /**
     * Returns the flushInterval field, set from the constructor's flushInterval argument;
     * BufferedFileTracer uses it as its flush delay.
     */
    public long getFlushInterval() {
        return flushInterval;
    }

    public void setFlushInterval(long flushInterval) {
        this.flushInterval = flushInterval;
    }

    public File getRootDir() {
        return rootDir;
    }

    public void setRootDir(File rootDir) {
        this.rootDir = rootDir;
    }

    /**
     * Returns the threadPriority field, set from the constructor's threadPriority argument;
     * BufferedFileTracer passes it as the HandlerThread priority.
     */
    public int getThreadPriority() {
        return threadPriority;
    }

    public void setThreadPriority(int threadPriority) {
        this.threadPriority = threadPriority;
    }

    public String getFileSuffix() {
        return fileSuffix;
    }

    public void setFileSuffix(String fileSuffix) {
        this.fileSuffix = fileSuffix;
    }


    public long getMaxAgeMillis() {
        return maxAgeMillis;
    }

    public long getMaxTotalBytes() {
        return maxTotalBytes;
    }

    public void setMaxAgeMillis(long maxAgeMillis) {
        this.maxAgeMillis = maxAgeMillis;
    }
}
