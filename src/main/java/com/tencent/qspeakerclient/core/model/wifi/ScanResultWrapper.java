/*
 * Wraps Android Wi-Fi scan results so each one carries a chosen flag, and turns a raw scan list
 * into a filtered list of wrappers with one entry per SSID.
 */
package com.tencent.qspeakerclient.core.model.wifi;

import android.net.wifi.ScanResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ScanResultWrapper {

    public final static String CONTENT = "ScanResult";

    private ScanResult mScanResult;
    /**
     * Starts false and changes only through setChosen; nothing here stops several wrappers from
     * being chosen at once.
     */
    private boolean mIsChosen;

    private ScanResultWrapper(ScanResult scanResult) {
        mScanResult = scanResult;
    }

    public static ScanResultWrapper create(ScanResult scanResult) {
        return new ScanResultWrapper(scanResult);
    }

    /**
     * Drops entries with an empty SSID and ad-hoc ([IBSS]) networks, and keeps only the first
     * entry seen for each SSID, in input order. For example, scans A, A, B give wrappers for the
     * first A and for B; a null list gives an empty list.
     */
    public static List<ScanResultWrapper> create(List<ScanResult> scanResults) {
        Set<String> ssids = new HashSet<>();
        List<ScanResultWrapper> scanResultWrappers = new ArrayList<>();
        if (scanResults != null) {
            for (ScanResult scanResult : scanResults) {
                if (scanResult.SSID != null
                        && scanResult.SSID.length() != 0
                        && !scanResult.capabilities.contains("[IBSS]")) {
                    if (!ssids.contains(scanResult.SSID)) {
                        scanResultWrappers.add(create(scanResult));
                        ssids.add(scanResult.SSID);
                    }
                }
            }
        }
        return scanResultWrappers;
    }

    public ScanResult getScanResult() {
        return mScanResult;
    }

    public void setChosen(boolean isChosen) {
        mIsChosen = isChosen;
    }

    public boolean isChosen() {
        return mIsChosen;
    }
}
