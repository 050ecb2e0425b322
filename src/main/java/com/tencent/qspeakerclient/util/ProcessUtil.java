/*
 * Finds and caches the current process name by matching this process's pid against
 * ActivityManager's list of running app processes. getProcessName returns the cached value when it
 * is set and otherwise queries under a lock. A null result is not cached, so lookups repeat on
 * each call until one succeeds.
 */
package com.tencent.qspeakerclient.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.Iterator;
import java.util.List;

public class ProcessUtil {
    private static volatile Boolean processFlag = null;
    private static Object cacheLock = new Object();
    private static volatile String processName = null;
    private static Object processNameLock = new Object();

    public static String getProcessName(Context context) {
        // The fast path reads the volatile field without locking. A thread that waited on the lock
        // still queries again, even if another thread filled the field meanwhile.
        if (processName != null) {
            return processName;
        } else {
            synchronized(processNameLock) {
                // With a null context, a failure or no match, the name stays null and the next
                // call queries again.
                processName = queryProcessName(context);
                return processName;
            }
        }
    }

    private static String queryProcessName(Context context) {
            if (context == null) {
                return null;
            } else {
                try {
                    int pid = android.os.Process.myPid();
                    ActivityManager mActivityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
                    List<ActivityManager.RunningAppProcessInfo> appProcessList = mActivityManager.getRunningAppProcesses();
                    // A null list and an empty list both give null.
                    if (appProcessList != null && appProcessList.size() > 0) {
                        Iterator iterator = appProcessList.iterator();

                        while(iterator.hasNext()) {
                            ActivityManager.RunningAppProcessInfo appProcess = (ActivityManager.RunningAppProcessInfo)iterator.next();
                            // Matching by pid rather than by package picks out this process among
                            // the app's processes.
                            if (appProcess != null && appProcess.pid == pid) {
                                return appProcess.processName;
                            }
                        }

                        return null;
                    } else {
                        return null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
    }
