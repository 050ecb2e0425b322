/*
 * Writes a warning to the Android log, under the tag PullToRefresh, naming a deprecated XML
 * attribute and the attribute that replaces it.
 */
package com.tencent.qspeakerclient.widget.pulltorefresh.internal;

import android.util.Log;

public class DeprecatedAttrLogger {


    public static void logDeprecatedAttr(String deprecatedXmlAttrName, String newXmlAttrName) {
        Log.w("PullToRefresh", "You're using the deprecated " + deprecatedXmlAttrName
                + " attr, please switch over to " + newXmlAttrName);
    }

}
