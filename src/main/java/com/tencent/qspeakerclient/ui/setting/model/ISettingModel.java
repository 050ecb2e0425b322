/*
 * Declares how a caller asks a device for a data-point result and gets the answer back as a string
 * through a listener. The caller packs a device id (din), an action id, an optional action value
 * and an ack flag into a DPResultBean. The bean is Parcelable so it can travel between Android
 * components. Its parcel constructor reads the fields in exactly the order writeToParcel writes
 * them.
 */
package com.tencent.qspeakerclient.ui.setting.model;

import android.os.Parcel;
import android.os.Parcelable;

public interface ISettingModel {

    void queryDPResult(DPResultBean dpResultBean, OnQueryDPResultListener listener);

    class DPResultBean implements Parcelable {

        private long din;
        private int dpActionId;
        private String dpActionValue;
        private boolean isAck;

        public DPResultBean(
                long din, int dpActionId, String dpActionValue, boolean isAck) {
            this.din = din;
            this.dpActionId = dpActionId;
            this.dpActionValue = dpActionValue;
            this.isAck = isAck;
        }

        /**
         * Reads long, int, string, byte in the same sequence writeToParcel uses; reordering either
         * side without the other would shift every later field.
         */
        protected DPResultBean(Parcel in) {
            din = in.readLong();
            dpActionId = in.readInt();
            dpActionValue = in.readString();
            // The boolean travels as a byte: 1 for true, 0 for false, and any non-zero byte reads
            // back as true.
            isAck = in.readByte() != 0;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("DPResultBean{");
            sb.append("din=").append(din);
            sb.append(", dpActionId=").append(dpActionId);
            sb.append(", dpActionValue='").append(dpActionValue).append('\'');
            sb.append(", isAck=").append(isAck);
            sb.append('}');
            return sb.toString();
        }

        public long getDin() {
            return din;
        }

        public int getDpActionId() {
            return dpActionId;
        }

        public String getDpActionValue() {
            return dpActionValue;
        }

        public boolean isAck() {
            return isAck;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(din);
            dest.writeInt(dpActionId);
            dest.writeString(dpActionValue);
            dest.writeByte((byte) (isAck ? 1 : 0));
        }

        /**
         * Android uses this static CREATOR to rebuild beans from a Parcel; newArray only allocates
         * an empty array of the requested size.
         */
        public static final Creator<DPResultBean> CREATOR
                = new Creator<DPResultBean>() {
            @Override
            public DPResultBean createFromParcel(Parcel in) {
                return new DPResultBean(in);
            }

            @Override
            public DPResultBean[] newArray(int size) {
                return new DPResultBean[size];
            }
        };
    }

    /**
     * Receives the value taken from the device's acknowledgement, or an empty string when the ack
     * carried no data points.
     */
    interface OnQueryDPResultListener {

        void onQueryDPResult(String result);
    }

}
