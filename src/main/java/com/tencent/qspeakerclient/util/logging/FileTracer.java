/*
 * Routes app log records to a rolling on-disk log and to LogHub, and later gathers those files
 * back into one merged file. A single static RollingFileTracer, built once at class load from
 * AppConfig values, owns the log directory. Each FileTracer instance wraps it in a
 * BufferedFileTracer and listens to config so the file trace level follows
 * "debug.file.tracelevel". mergeLogs walks day directories backwards from a start time and picks
 * files until the requested time frame is covered. It then sorts them by directory and index and
 * concatenates them under a header into merge_time.log.
 */
package com.tencent.qspeakerclient.util.logging;

import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.qspeakerclient.core.GlobalContext;
import com.tencent.qspeakerclient.util.AppConfig;
import com.tencent.qspeakerclient.util.IoUtils;
import com.tencent.qspeakerclient.util.LogUtil;
import com.tencent.qspeakerclient.util.storage.StorageInfo;
import com.tencent.qspeakerclient.util.storage.StorageManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class FileTracer implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static final String LOG_DIR_NAME = "Qspeaker" + File.separator + "Logs";
    /**
     * 1024*1024*200 is 209,715,200 bytes (200 MiB), which still fits in int arithmetic before
     * widening to long.
     */
    private static final long DEFAULT_MAX_LOG_FILE_SIZE = 1024 * 1024 * 200;
    private static final long DEFAULT_MAX_LOG_FILE_RESERVED_SPACE = 1024 * 1024 * 200;
    /**
     * 256 * 1024 = 262,144; it is passed to RollingFileTracer cast to int.
     */
    private static final long LOG_FILE_CAPACITY = 256 * 1024;
    public static final RollingFileTracer fileTracer;
    static FileTracer instance = null;

    public static void setInstance(FileTracer instance) {
        FileTracer.instance = instance;
    }

    /**
     * getLogDir is evaluated once for the static tracer and again on each mergeLogs call, so the
     * two can pick different roots if free space crosses the threshold in between.
     */
    public static File getLogDir() {
        String dir = LOG_DIR_NAME + File.separator + GlobalContext.getLogSubdirectory();
        StorageInfo storageInfo = StorageManager.getStorageInfo();
        // External storage is chosen only when storage info is available and more than 200 MiB is
        // free; otherwise the app's internal files directory holds the logs.
        boolean useSdcard = (storageInfo != null && storageInfo.getFree() > DEFAULT_MAX_LOG_FILE_RESERVED_SPACE);
        if (useSdcard) {
            return new File(Environment.getExternalStorageDirectory(), dir);
        } else
            return new File(GlobalContext.getFilesDir(), dir);
    }

    static {
        final int maxBlocks = AppConfig.getInt("debug.file.blockcount", 1500);
        // The default keep period is 14 days, 14*24*60*60*1000 = 1,209,600,000 ms.
        final long keepPeriod = AppConfig.getLong("debug.file.keepperiod", 14 * 24 * 60 * 60 * 1000L);
        final File logDir = getLogDir();

        // Built once per class load, so every FileTracer instance and every mergeLogs call share
        // this writer and its directory.
        fileTracer = new RollingFileTracer(logDir,
                maxBlocks, (int) LOG_FILE_CAPACITY
                , 8192, "qspeaker.Client.File.Tracer",
                10000L, 10, ".qspeaker.log", keepPeriod, DEFAULT_MAX_LOG_FILE_SIZE);
    }

    /**
     * All three switches start true and this class only reads them, so by default records reach
     * both the file sink and LogHub.
     */
    private volatile boolean traceEnabled = true;
    private volatile boolean fileTracerEnabled = true;
    private volatile boolean otherTracerEnabled = true;

    /**
     * Set in the constructor to a buffered wrapper around the shared static fileTracer.
     */
    protected AbstractTracer tracer;

    public FileTracer() {
        tracer = new BufferedFileTracer(fileTracer);
        // Once registered, changes to the trace-level key reset this tracer's mask through
        // onSharedPreferenceChanged.
        AppConfig.startListen(this);
    }

    /**
     * The current thread and time are read separately for each sink, so the two sinks can record
     * slightly different timestamps for one call.
     */
    public void trace(int level, String tag, String message, Throwable tr) {

        if (isTraceEnabled()) {
            if (isFileTracerEnabled() && tracer != null)
                tracer.log(level, Thread.currentThread(), System.currentTimeMillis(), tag, message, tr);

            if (isOtherTracerEnabled()) {
                LogHub.INSTANCE.log(level, Thread.currentThread(), System.currentTimeMillis(), tag, message, tr);
            }
        }
    }

    public final boolean isTraceEnabled() {
        return this.traceEnabled;
    }

    public final boolean isFileTracerEnabled() {
        return this.fileTracerEnabled;
    }

    public final boolean isOtherTracerEnabled() {
        return this.otherTracerEnabled;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // A null key is treated as a change to any setting and also reloads the level. An unset
        // value falls back to 63.
        if ("debug.file.tracelevel".equals(key) || key == null) {

            final int levelInConfig = AppConfig.getInt("debug.file.tracelevel", 63);

            // The notice is logged at priority 16 ("E" in LogFormatter) before the new mask is
            // applied, so it is filtered by the old mask.
            trace(16, "QspeakerTracer", "File Trace Level Changed = " + levelInConfig, null);
            tracer.setLevel(levelInConfig);
        }
    }

    /**
     * A new SimpleDateFormat is made per call because that class is not thread-safe. On any
     * formatting failure the raw millisecond value is returned as text.
     */
    public static String formatTime(long time) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            return format.format(new Date(time));
        } catch (Exception e) {
            return String.valueOf(time);
        }
    }

    /**
     * Reads the first line of a log file and parses the 19 characters after its first two. Those
     * two characters are the level letter and '/' that LogFormatter.format writes, for example
     * "E/" followed by the date-time. An empty file yields 0. A short or unparsable line, or a
     * read error, yields the current time instead.
     */
    public static long readLogTime(File fileLog) {
        BufferedReader reader = null;
        long time = 0L;
        try {
            reader = new BufferedReader(new FileReader(fileLog));

            String line = reader.readLine();
            if (line != null) {
                line = line.trim();

                line = line.substring(2, "yyyy-MM-dd HH:mm:ss".length() + 2);

                time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(line).getTime();
            }

        } catch (Exception e) {
            Log.w("QspeakerTracer", "cannot obtain the logtime of <" + fileLog + ">", e);
            return System.currentTimeMillis();
        } finally {
            IoUtils.closeQuietly(reader);
        }

        return time;
    }

    /**
     * Expects a yyyy-MM-dd day directory name and returns 0 when it cannot be parsed.
     */
    public static long parseDate(String dateStr) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        long time = 0L;
        try {
            time = dateFormat.parse(dateStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    public static File mergeLogs(long timeStart, long timeFrame) {
        // A zero or negative frame defaults to one day, 86,400,000 ms.
        if (timeFrame <= 0L) {
            timeFrame = 24 * 60 * 60 * 1000L;
        }

        // A timeStart below 1 is replaced by the current time for day iteration, timeEnd and
        // timeGoingEnd.
        long time = timeStart < 1L ? System.currentTimeMillis() : timeStart;
        // timeEnd is the earliest moment the merge must reach; for example, a 6-hour frame sets
        // timeEnd to time minus 21,600,000 ms.
        final long timeEnd = time - timeFrame;

        Log.d("QspeakerTracer", "准备日志合并，时间点A [" +
                formatTime(timeStart) + "] 时间点B [" + formatTime(timeEnd) + "] 时间差[" + 1.0F * timeFrame / (3600.0F * 1000.0F) + "小时]");

        RollingFileTracer tracer = fileTracer;

        File logDir = getLogDir();
        File logMerged = new File(logDir, "merge_time.log");

        // An existing merge file is deleted and not recreated here. The later append-mode
        // FileOutputStream creates it again, so each merge starts from an empty file.
        if (logMerged.exists()) logMerged.delete();
        else
            try {
                logMerged.createNewFile();
            } catch (IOException e) {
                LogUtil.error("QspeakerTracer", e.getMessage());
                return null;
            }


        ArrayList<File> refFiles = new ArrayList();
        ArrayList<File> dayFiles = new ArrayList();
        int limitDay = 0;
        long timeGoingEnd = time;
        boolean enough = false;
        // look back at most 14 days
        while (!enough && limitDay++ < 14) {
            if (tracer.hasDirFor(time)) {
                dayFiles.clear();

                File[] files = tracer.listLogFiles(tracer.getOrCreateDir(time));
                if (files != null) {
                    // Files are then taken from the end of the sorted array toward its start, one
                    // per inner pass, with dayFiles.size() as the cursor.
                    files = tracer.sortFiles(files);
                }

                int fileNum = files != null ? files.length : 0;
                if (fileNum > 0) {
                    if (fileNum == 0 && files != null && files.length > 0) {
                        fileNum = 1;
                    }
                    long logTime = 0L;
                    if (files != null) {
                        // fileNum starts at the day's file count, so every file of that day can be
                        // taken unless an earlier one already reached timeEnd.
                        while (fileNum-- > 0 && !enough) {
                            if (dayFiles.size() < files.length) {
                                File fileTmp = files[files.length - dayFiles.size() - 1];
                                // For frames of a day or longer, a file's time is its directory's
                                // date, so whole days are added. Shorter frames read the timestamp
                                // from each file's first line. For example, with a 2-hour frame, a
                                // file starting 1.5 h before time keeps going, and the next file
                                // starting 3 h before drops timeGoingEnd below timeEnd. That
                                // second file is still added, and the search stops.
                                if (timeFrame >= 24 * 60 * 60 * 1000L) {
                                    File parent = fileTmp.getParentFile();
                                    if (parent.isDirectory()) {
                                        logTime = parseDate(parent.getName());
                                    }
                                } else
                                    logTime = readLogTime(fileTmp);

                                // timeGoingEnd keeps the oldest log time seen so far and is
                                // reported once collection ends.
                                if (timeGoingEnd > logTime) timeGoingEnd = logTime;
                                if (timeGoingEnd < timeEnd) {
                                    enough = true;
                                }
                                Log.d("QspeakerTracer", "添加了日志文件<" + fileTmp + ">, 时间[" + formatTime(logTime) + "]");
                                dayFiles.add(fileTmp);
                            }
                        }
                    }

                    refFiles.addAll(dayFiles);
                }
                // Each pass steps back one calendar day of milliseconds whether or not files were
                // found.
                time -= 24 * 60 * 60 * 1000L;
            } else {
                // Missing directories also step back a day, and the search gives up once time
                // falls more than a day before timeEnd. With a one-day frame and no directories at
                // all, this happens on the third missing day.
                time -= 24 * 60 * 60 * 1000L;
                if (time < timeEnd - 24 * 60 * 60 * 1000L)
                    break;
            }
        }
        if (refFiles.size() == 0) {
            // With no files found, the merge file holds only a note naming the searched range.
            String textTime = "日志为空，时间点A [" + formatTime(timeEnd) +
                    "] 时间点B [" + formatTime(timeStart) + "] 时间差[" + 1.0F * timeFrame / (3600.0F * 1000.0F) + "小时]\n";
            appendText(logMerged, textTime);
            Log.d("QspeakerTracer", "写入日志为空的提示信息");
        } else {
            Log.d("QspeakerTracer", "全部添加完毕，日志最后时间[" + formatTime(timeGoingEnd) + "]");
            // Files were collected latest day first and from the end of each day's list, so they
            // are re-sorted by directory name and numeric index before concatenation.
            Collections.sort(refFiles, new LogFileComparator());
            concatFiles(refFiles, logMerged,
                    "------qspeaker log. block count:" + refFiles.size() + "------\n");
        }

        return logMerged;
    }

    /**
     * Appends UTF-8 text, creating the file if needed. Returns false for a null file or empty
     * text. Write errors are swallowed, so the result is whatever IoUtils.closeQuietly reports for
     * the stream.
     */
    public static boolean appendText(File fileTxt, String text) {
        boolean result = false;
        if ((fileTxt != null) && (!TextUtils.isEmpty(text))) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(fileTxt, true);
                fos.write(text.getBytes("UTF-8"));
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
            } finally {
                result = IoUtils.closeQuietly(fos);
            }
        }
        return result;
    }

    /**
     * Writes the header, then streams each input file into fileFull through a 4 KiB buffer.
     * Returns false when there are no inputs or no target. Otherwise it returns the result of
     * closing the output. A missing input file raises FileNotFoundException outside the loop, so
     * the remaining files are skipped.
     */
    private static boolean concatFiles(List<File> refFiles, File fileFull, String textHeader) {
        boolean ret = false;
        if ((refFiles == null) || (refFiles.size() <= 0) || (fileFull == null)) {
            return ret;
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(fileFull, true);

            if (!TextUtils.isEmpty(textHeader)) {
                fos.write(textHeader.getBytes("UTF-8"));
            }

            byte[] chunk = new byte[4 * 1024];
            for (int i = 0; i < refFiles.size(); i++) {
                // The input stream is closed even if copying fails.
                FileInputStream in = new FileInputStream(refFiles.get(i));
                try {
                    //noinspection StatementWithEmptyBody
                    for (int readByte; (readByte = in.read(chunk, 0, chunk.length)) > 0; fos.write(chunk, 0, readByte)) {
                    }
                } finally {
                    IoUtils.closeQuietly(in);
                }
            }
        } catch (FileNotFoundException ex) {
        } catch (UnsupportedEncodingException ex) {
        } catch (IOException ex) {
        } finally {
            ret = IoUtils.closeQuietly(fos);
        }
        return ret;
    }

}
