/*
 * Rebuilds AccessPointState objects from a Parcel for its CREATOR field and makes typed arrays for
 * the framework.
 */
package com.tencent.qspeakerclient.util.common;

import android.net.NetworkInfo;
import android.os.Parcel;
import android.os.Parcelable;

final class AccessPointStateCreator implements Parcelable.Creator {
    AccessPointStateCreator() {
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    /**
     * Reads values in exactly the order writeToParcel writes them, so any change on one side
     * shifts every later field. An int equal to 1 becomes true, and any other value becomes false.
     */
    public AccessPointState readFromParcel(Parcel source) {
        AccessPointState accessPointState = new AccessPointState();
        accessPointState.security = source.readString();
        accessPointState.current = source.readInt() == 1;
        accessPointState.rssi = source.readInt();
        accessPointState.frequency = source.readInt();
        accessPointState.networkId = source.readInt();
        accessPointState.connected = source.readInt() == 1;
        accessPointState.level = source.readInt();
        accessPointState.hidden = source.readInt() == 1;
        accessPointState.capabilities = source.readString();
        accessPointState.connecting = source.readInt() == 1;

        accessPointState.autoJoin = source.readInt() == 1;
        accessPointState.authStatus = source.readInt();
        accessPointState.ssid = source.readString();
        String detailStateString = source.readString();
        // A null string means no state was set, which leaves detailedState null. A name that is
        // not a DetailedState constant makes valueOf throw IllegalArgumentException.
        if (detailStateString != null) {
            accessPointState.detailedState = NetworkInfo.DetailedState.valueOf(detailStateString);
        }

        accessPointState.eapType = source.readString();
        accessPointState.hasEapConfig = source.readInt() == 1;
        accessPointState.eapPhase2 = source.readInt();

        return accessPointState;
    }

    /**
     * Returns an array of nulls for the framework to fill.
     */
    public AccessPointState[] createArray(int size) {
        return new AccessPointState[size];
    }
}
