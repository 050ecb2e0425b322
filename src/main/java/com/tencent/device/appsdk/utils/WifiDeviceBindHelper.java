/*
 * Collects Wi-Fi scan results through a broadcast receiver and turns them into de-duplicated lists
 * grouped by band for display. The constructor registers ScanResultsBroadcast. startScan asks
 * WifiManager for a scan, and when results arrive the receiver replaces mWifiList and calls the
 * WifiScanFinishListener. classifyAndSortByLevel then builds wifiInfoEntityList and the parallel
 * wifiInfoGroup from mWifiList, and isWifi2_4G answers band questions from the same list. The
 * getters hand these mutable lists out directly.
 */
package com.tencent.device.appsdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WifiDeviceBindHelper {
    /**
     * Raw results of the latest scan, written only by ScanResultsBroadcast; it stays empty until
     * the first results broadcast arrives.
     */
    private ArrayList<ScanResult> mWifiList = new ArrayList<>();
    /**
     * Filled by classifyAndSortByLevel with at most two lists, the 2.4 GHz one first, each sorted
     * by descending signal level.
     */
    private ArrayList<ArrayList<WifiInfoEntity>> wifiInfoEntityList = new ArrayList<>();
    /**
     * Parallel to wifiInfoEntityList: the id at index i labels the list at index i. With only 5
     * GHz networks it holds just WIFI_FREQUENCY_GROUP_ID_OTHER at index 0.
     */
    private ArrayList<Integer> wifiInfoGroup = new ArrayList<>();
    private WifiManager mWifiManager;
    private WifiScanFinishListener wifiScanFinishListener;
    private Context mContext;
    private ScanResultsBroadcast mBroadcast;

    public final static int WIFI_FREQUENCY_UNKNOWN = -1;
    public final static int WIFI_FREQUENCY_2_4G = 0;
    public final static int WIFI_FREQUENCY_5G = 1;

    public final static int WIFI_FREQUENCY_GROUP_ID_CHOOSE = 1;
    public final static int WIFI_FREQUENCY_GROUP_ID_OTHER = 2;

    public WifiDeviceBindHelper(Context context) {
        // The scan receiver is registered here and stays registered, holding the Context passed
        // in, until unregisterReceiver is called.
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        mContext = context;
        mBroadcast = new ScanResultsBroadcast();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        context.registerReceiver(mBroadcast, mFilter);
    }

    /**
     * Call once when the helper is no longer needed; afterwards no further results arrive and
     * mWifiList keeps its last contents.
     */
    public void unregisterReceiver() {
        mContext.unregisterReceiver(mBroadcast);
    }

    /**
     * The scan is asynchronous: results reach mWifiList only when ScanResultsBroadcast runs, so
     * classifyAndSortByLevel belongs in wifiScanFinish rather than right after this call.
     */
    public void startScan() {
        if (mWifiManager != null)
            mWifiManager.startScan();
    }

    /**
     * Returns the live list, so its contents change on the next scan broadcast.
     */
    public List<ScanResult> getWifiList() {
        return mWifiList;
    }

    public ArrayList<ArrayList<WifiInfoEntity>> getWifiInfoEntityList() {
        return wifiInfoEntityList;
    }

    public List<Integer> getWifiInfoGroup() {
        // The synchronized wrapper is backed by wifiInfoGroup itself, so callers see later changes
        // made by classifyAndSortByLevel.
        return Collections.synchronizedList(wifiInfoGroup);
    }

    /**
     * Keeps one entry per SSID, compared case-insensitively through WifiInfoEntity.equals, holding
     * the one with the strongest level. On a tie the earlier entry is kept.
     */
    private void makeWifiInfoUniqByLevel(ArrayList<WifiInfoEntity> wifiInfoList, ArrayList<WifiInfoEntity> resultList) {
        if (null != wifiInfoList && wifiInfoList.size() > 0) {
            for (int i = 0; i < wifiInfoList.size(); i++) {
                WifiInfoEntity wifiInfo = wifiInfoList.get(i);
                if (null != wifiInfo) {
                    if (resultList.contains(wifiInfo)) {
                        // The kept entry is removed and appended, so it moves to the end: for
                        // A(2), B(1), a(3) the result is [B, a(3)]. The later sort sets the final
                        // order.
                        WifiInfoEntity temp = resultList.remove(resultList.indexOf(wifiInfo));
                        if (temp.level < wifiInfo.level) {
                            resultList.add(wifiInfo);
                        } else {
                            resultList.add(temp);
                        }
                    } else {
                        resultList.add(wifiInfo);
                    }
                }
            }
        }
    }

    public void classifyAndSortByLevel() {
        // Only the grouped output is reset here; mWifiList holds the results of the latest scan.
        clearAllData();
        ArrayList<WifiInfoEntity> wifiInfos = new ArrayList<>();
        WifiInfoEntity tempWifi;
        for (ScanResult wifi : mWifiList) {
            if (wifi != null && !TextUtils.isEmpty(wifi.SSID)) {
                tempWifi = new WifiInfoEntity();
                tempWifi.SSID = wifi.SSID;
                // Raw RSSI in dBm is mapped to a bucket from 0 to 3, so networks of similar
                // strength count as equal when de-duplicating and sorting.
                tempWifi.level = WifiManager.calculateSignalLevel(wifi.level, 4);
                tempWifi.freqChannel = frequencyToBand(wifi.frequency);

                tempWifi.hasPassword = isWifiHavePassword(wifi.capabilities);
                wifiInfos.add(tempWifi);
            }
        }

        ArrayList<WifiInfoEntity> resultWifis = new ArrayList<>();
        // De-duplication runs before the band split, so an SSID seen on both bands keeps only its
        // strongest entry and appears in one group only.
        makeWifiInfoUniqByLevel(wifiInfos, resultWifis);

        ArrayList<WifiInfoEntity> infoEntity2_4G = new ArrayList<>();
        ArrayList<WifiInfoEntity> infoEntity5G = new ArrayList<>();
        for (WifiInfoEntity info : resultWifis) {
            if (info.freqChannel == WIFI_FREQUENCY_2_4G) {
                info.is2_4G = true;
                infoEntity2_4G.add(info);
            } else {
                // Everything that is not 2.4 GHz, WIFI_FREQUENCY_UNKNOWN included, goes into this
                // second list.
                info.is2_4G = false;
                infoEntity5G.add(info);
            }
        }
        // Comparing rhs against lhs reverses the natural order, so the strongest level comes
        // first.
        Collections.sort(infoEntity2_4G, new Comparator<WifiInfoEntity>() {
            @Override
            public int compare(WifiInfoEntity lhs, WifiInfoEntity rhs) {
                return rhs.compareTo(lhs);
            }
        });
        Collections.sort(infoEntity5G, new Comparator<WifiInfoEntity>() {
            @Override
            public int compare(WifiInfoEntity lhs, WifiInfoEntity rhs) {
                return rhs.compareTo(lhs);
            }
        });
        // A band with no entries adds neither a list nor a group id, which keeps the two output
        // lists the same length.
        if (infoEntity2_4G.size() > 0) {
            wifiInfoGroup.add(WIFI_FREQUENCY_GROUP_ID_CHOOSE);
            wifiInfoEntityList.add(infoEntity2_4G);
        }
        if (infoEntity5G.size() > 0) {
            wifiInfoGroup.add(WIFI_FREQUENCY_GROUP_ID_OTHER);
            wifiInfoEntityList.add(infoEntity5G);
        }
    }

    /**
     * Matches the SSID ignoring case. With a single match the BSSID is not checked; with several,
     * only entries whose BSSID also matches can return true. For two scans of "Home" at 2437 and
     * 5180 MHz, the answer depends on which BSSID is passed. Returns false when mWifiList is empty
     * or no SSID matches.
     */
    public boolean isWifi2_4G(String ssid, String bssid) {
        if (mWifiList.size() > 0) {
            List<ScanResult> list = new ArrayList<>();
            for (ScanResult scanResult : mWifiList) {
                if (scanResult != null && scanResult.SSID.equalsIgnoreCase(ssid)) {
                    list.add(scanResult);
                }
            }
            if (list.size() > 0) {
                if (list.size() != 1) {
                    for (ScanResult scanResult : list) {
                        if (scanResult != null && scanResult.SSID.equalsIgnoreCase(ssid) && scanResult.BSSID.equalsIgnoreCase(bssid)) {
                            if (frequencyToBand(scanResult.frequency) == WIFI_FREQUENCY_2_4G) {
                                return true;
                            }
                        }
                    }
                } else if (frequencyToBand(list.get(0).frequency) == WIFI_FREQUENCY_2_4G) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns a band code, not a channel number: WIFI_FREQUENCY_2_4G for 2.4 GHz (2401-2499 MHz),
     * WIFI_FREQUENCY_5G for 5 GHz (4901-5899 MHz), WIFI_FREQUENCY_UNKNOWN otherwise.
     */
    private static int frequencyToBand(int freq) {
        if (freq > 2400 && freq < 2500) {
            return WIFI_FREQUENCY_2_4G;
        } else if (freq > 4900 && freq < 5900) {
            return WIFI_FREQUENCY_5G;
        } else {
            return WIFI_FREQUENCY_UNKNOWN;
        }
    }

    /**
     * True only when the capabilities string contains "WPA", which also covers values such as
     * WPA2; an empty or null string gives false.
     */
    private static boolean isWifiHavePassword(String capabilities) {
        return !TextUtils.isEmpty(capabilities) && capabilities.contains("WPA");
    }

    private class ScanResultsBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                List<ScanResult> scanWifiList = mWifiManager.getScanResults();
                // When getScanResults returns null, the previous results stay and the listener is
                // still notified.
                if (null != scanWifiList) {
                    // Results replace those of the previous scan.
                    mWifiList.clear();
                    mWifiList.addAll(scanWifiList);
                    scanWifiList.clear();
                }
                if (null != wifiScanFinishListener) {
                    // A receiver registered without a handler runs on the main thread, so the
                    // listener is called there.
                    wifiScanFinishListener.wifiScanFinish();
                }
            }
        }

    }

    private void clearAllData() {
        wifiInfoEntityList.clear();
        wifiInfoGroup.clear();
    }

    /**
     * Only one listener is kept; a new one replaces the old, and null stops notifications.
     */
    public void setWifiScanFinishListener(WifiScanFinishListener wifiScanFinishListener) {
        this.wifiScanFinishListener = wifiScanFinishListener;
    }

    public interface WifiScanFinishListener {
        void wifiScanFinish();
    }
}
