package com.tencent.device.JNICallCenter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A firmware-update notice from a device: cmd is the step (0x3 downloading, 0x4 downloaded, 0x6
 * update result) and pkgProgress of pkgProgressMax the download progress. It is put into the
 * onReceiveOtaMsg broadcast and read back with getParcelableExtra.
 */
public class OtaMsgPkg implements Parcelable {
    public long from;
    public int cmd;
    public int pkgProgress;
    public int pkgProgressMax;

    public OtaMsgPkg() {
    }

    protected OtaMsgPkg(Parcel source) {
        from = source.readLong();
        cmd = source.readInt();
        pkgProgress = source.readInt();
        pkgProgressMax = source.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(from);
        dest.writeInt(cmd);
        dest.writeInt(pkgProgress);
        dest.writeInt(pkgProgressMax);
    }

    public static final Parcelable.Creator<OtaMsgPkg> CREATOR = new Parcelable.Creator<OtaMsgPkg>() {
        @Override
        public OtaMsgPkg createFromParcel(Parcel source) {
            return new OtaMsgPkg(source);
        }

        @Override
        public OtaMsgPkg[] newArray(int size) {
            return new OtaMsgPkg[size];
        }
    };
}
