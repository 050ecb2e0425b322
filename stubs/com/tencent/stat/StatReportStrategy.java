/*
 * Stand-in for com.tencent.stat.StatReportStrategy of the maker's analytics SDK, which is not
 * available (analytics is not rebuilt): when reports are sent.
 */
package com.tencent.stat;

public enum StatReportStrategy {
    PERIOD
}
