/*
 * Models one Wi-Fi access point from a scan or a saved network so that lists of them can be
 * matched, sorted and passed between components. Equality runs through matchLevel, which grades
 * how well a network id, security label, SSID and capability string fit this entry, and sort order
 * comes from compareWith. Instances are written to a Parcel field by field and rebuilt by
 * AccessPointStateCreator, so both sides must keep the same field order.
 */
package com.tencent.qspeakerclient.util.common;

import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

public final class AccessPointState implements Parcelable, Comparable {
    public int frequency;
    public int rssi;
    public String ssid = "";
    private String[] parameters = new String[6];
    private StringBuilder tempBuffer = new StringBuilder();

    private float score = Float.MIN_VALUE;

    public static final String[] eapTypes = {"PEAP", "TLS", "TTLS"};

    public String security = "any";
    /**
     * In matchLevel, -2 matches any id, and equal ids only score 3 when they are neither -1 nor
     * -2.
     */
    public int networkId = -1;
    public boolean hidden = false;
    public boolean current;
    String eapType;
    boolean hasEapConfig;
    int eapPhase2;


    public static final Parcelable.Creator<AccessPointState> CREATOR = new AccessPointStateCreator();

    @Override
    public int compareTo(Object another) {
        return compareWith((AccessPointState) another);
    }

    public int level;

    public String capabilities;

    public boolean connected;

    public boolean connecting;

    public boolean autoJoin;

    public int authStatus;

    public NetworkInfo.DetailedState detailedState;

    /**
     * A null capability string counts as open, as does one containing the text Open.
     */
    public boolean isSecured() {
        return !(capabilities == null || capabilities.contains("Open"));
    }

    /**
     * Checks the names from last to first so the longer ones win. For example,
     * "[WPA2-PSK-CCMP][ESS]" skips IEEE8021X and WPA-EAP and returns WPA2 before the plain WPA
     * check, which would also match. If no name is found, the result is Open.
     */
    public static String securityType(ScanResult scanResult) {
        String capabilities = scanResult.capabilities;
        final String[] types = new String[]{"WEP", "WPA", "WPA2", "WPA-EAP", "IEEE8021X"};

        for (int i = types.length - 1; i >= 0; --i) {
            if (capabilities.contains(types[i])) {
                return types[i];
            }
        }

        return "Open";
    }

    AccessPointState() {
    }

    /**
     * Returns 3 for the same real network id and 2 for the same security label when that label is
     * not any. It returns 1 when the security labels match or either side is any and the SSIDs are
     * equal, and 0 otherwise. Example: both ids -1, this security any, spec WPA and the same SSID
     * give 1.
     */
    public int matchLevel(int networkId, String spec, String ssid, String capabilities) {
        if (ssid == null) {
            Log.w("AccessPointState", "BSSID: " + spec + ", SSID: " + ssid);
            return 0;
        } else if (this.capabilities != null && capabilities != null && !this.capabilities.equals(capabilities))
            return 0;

        // A null or empty spec counts as the any wildcard.
        spec = TextUtils.isEmpty(spec) ? "any" : spec;

        final boolean equalNetworkIDs = this.networkId == networkId;
        // Different ids end the match unless either side is -2.
        if (equalNetworkIDs || this.networkId == -2 || networkId == -2) {
            if (equalNetworkIDs && networkId != -1 && networkId != -2) {
                return 3;
            }
        } else {
            return 0;
        }

        final boolean hasEqualSecurities = this.security.equals(spec);
        final boolean isAny = spec.equals("any");

        if (hasEqualSecurities && !isAny) {
            return 2;
        } else if (hasEqualSecurities || this.security.equals("any") || isAny) {
            return this.ssid.equals(ssid) ? 1 : 0;
        } else {
            return 0;
        }
    }

    @Override
    public int hashCode() {
        return ssid != null ? ssid.hashCode() : 0;
    }

    @Override
    public boolean equals(Object o) {
        // Two entries are equal when matchLevel on the other entry's fields gives at least 1.
        if (o.getClass().equals(getClass())) {
            AccessPointState accessPointState = (AccessPointState) o;
            return matchLevel(accessPointState.networkId, accessPointState.security, accessPointState.ssid, accessPointState.capabilities) >= 1;
        }

        return false;
    }

    /**
     * Puts connected entries first, then connecting ones, then current ones. For a non-current
     * entry, open comes before secured, then higher score, then SSID ignoring case. A negative
     * result places this entry first: if this one is connected and the other is not, the result is
     * 0 - 1 = -1.
     */
    public int compareWith(AccessPointState accessPointState) {
        int difference = 0;
        difference = ((accessPointState.connected) ? 1 : 0) - ((connected) ? 1 : 0);
        if (difference != 0) return difference;


        difference = ((accessPointState.connecting) ? 1 : 0) - ((connecting) ? 1 : 0);
        if (difference != 0) return difference;

        difference = ((accessPointState.current) ? 1 : 0) - ((current) ? 1 : 0);
        if (difference != 0) return difference;

        if (!current) {
            difference = ((isSecured()) ? 1 : 0) - ((accessPointState.isSecured()) ? 1 : 0);
            if (difference != 0) return difference;
        }

        // The float gap is cut to an int, so scores less than 1 apart fall through to the SSID
        // comparison.
        difference = (int) (accessPointState.score - score);

        if (difference != 0) return difference;

        difference = ssid.compareToIgnoreCase(accessPointState.ssid);

        return difference;
    }

    @Override
    public String toString() {
        return ssid + " (" + security + ", " + networkId + ", " + super.toString() + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The reader in AccessPointStateCreator follows this exact order, with booleans written as
        // 1 or 0.
        dest.writeString(security);
        dest.writeInt(current ? 1 : 0);
        dest.writeInt(rssi);
        dest.writeInt(frequency);
        dest.writeInt(networkId);
        dest.writeInt((connected) ? 1 : 0);
        dest.writeInt(level);
        dest.writeInt((hidden) ? 1 : 0);
        dest.writeString(capabilities);
        dest.writeInt(connecting ? 1 : 0);

        dest.writeInt(autoJoin ? 1 : 0);
        dest.writeInt(authStatus);
        dest.writeString(ssid);
        // The state is written as a string, or null when unset, so that valueOf can restore it.
        dest.writeString((detailedState != null) ? detailedState.toString() : null);

        dest.writeString(eapType);
        dest.writeInt(hasEapConfig ? 1 : 0);
        dest.writeInt(eapPhase2);
    }
}
