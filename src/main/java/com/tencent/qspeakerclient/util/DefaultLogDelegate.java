/*
 * Default LogUtil.LogDelegate that forwards each level's call unchanged to the matching
 * AndroidLogger method. LogUtil installs it at class load and falls back to it whenever its
 * delegate field is null.
 */
package com.tencent.qspeakerclient.util;

import com.tencent.qspeakerclient.util.logging.AndroidLogger;

final class DefaultLogDelegate implements LogUtil.LogDelegate{

    @Override
    public void info(String tag, String msg) {
        AndroidLogger.info(tag, msg);
    }

    @Override
    public void debug(String tag, String msg) {
        AndroidLogger.debug(tag, msg);
    }

    @Override
    public void warn(String tag, String msg) {
        AndroidLogger.warn(tag, msg);
    }

    @Override
    public void error(String tag, String msg) {
        AndroidLogger.error(tag, msg);
    }
}
