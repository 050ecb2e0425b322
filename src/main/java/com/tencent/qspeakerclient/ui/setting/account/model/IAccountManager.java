/*
 * Declares the account operations, the Parcelable beans that carry their arguments and the
 * listener interfaces that report results. A caller fills a bean through its setters and passes it
 * to the matching operation. The outcome arrives through the listener kind registered with the
 * paired add method, and the matching remove method takes that listener off again. Each bean
 * writes its fields to a Parcel and reads them back in one fixed order, and its CREATOR rebuilds
 * it, so a bean can be handed between Android components.
 */
package com.tencent.qspeakerclient.ui.setting.account.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.device.JNICallCenter.AIAudioEngine;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * AccountManager.instance() returns this type, so callers work only through these methods and the
 * nested types.
 */
public interface IAccountManager {
    /**
     * 分享帐号
     */
    void sharedDeviceToQQ(SharedAccountBean bean);

    /**
     * 设置帐号昵称
     */
    void setAccountNickName(NickNameBean bean);

    /**
     * 查询帐号昵称来源
     */
    void queryAccountNickNameSource(long din);

    /**
     * 取消分享帐号
     */
    void unbindAccount(UnbindSharedAccountBean bean);

    /**
     * 查询共享帐号
     */
    void queryBindAccount(long din);

    /**
     * 资源释放
     */
    void release();

    /**
     * Listeners come in add/remove pairs, one pair per result kind; in AccountManager each pair
     * works on its own set.
     */
    void addOnQueryAccountListener(OnQueryAccountListener listener);
    void removeOnQueryAccountListener(OnQueryAccountListener listener);
    void addOnSharedBindAccountListener(OnSharedBindAccountListener listener);
    void removeOnSharedBindAccountListener(OnSharedBindAccountListener listener);
    void addOnUnbindAccountListener(OnUnbindAccountListener listener);
    void removeOnUnbindAccountListener(OnUnbindAccountListener listener);
    void addOnUpdateAccountNickNameListener(OnUpdateAccountNickNameListener listener);
    void removeOnUpdateAccountNickNameListener(OnUpdateAccountNickNameListener listener);
    void addOnQueryAccountNickNameResourceListener(OnQueryAccountNickNameResourceListener listener);
    void removeOnQueryAccountNickNameResourceListener(OnQueryAccountNickNameResourceListener listener);
    void addOnCheckedAccountChangePromptListener(OnCheckedAccountChangePromptListener listener);
    void removeOnCheckedAccountChangePromptListener(OnCheckedAccountChangePromptListener listener);

    /**
     * QQ分享实体类
     */
    class SharedAccountBean implements Parcelable {
        private long uin;//'用户自己的QQ号',
        private String nickName;//'用户的昵称',
        private long[] bindUinList;//'需要管理该设备的QQ号数组（用户自己的）',
        private long din;//'设备的编号',
        private String deviceIcon;//'设备的图标',
        private String deviceName;//'设备的名称',
        private String extra;//'可自行扩展的'

        /**
         * AccountManager.sharedDeviceToQQ uses this for its log line; the uin array is printed
         * element by element through Arrays.toString.
         */
        @Override
        public String toString() {
            return "SharedAccountBean{" +
                    "uin=" + uin +
                    ", nickName='" + nickName + '\'' +
                    ", bindUinList=" + Arrays.toString(bindUinList) +
                    ", din=" + din +
                    ", deviceIcon='" + deviceIcon + '\'' +
                    ", deviceName='" + deviceName + '\'' +
                    ", extra='" + extra + '\'' +
                    '}';
        }

        /**
         * The no-argument constructor leaves the numbers at 0 and the strings and the array null
         * until the setters fill them.
         */
        public SharedAccountBean() {}

        /**
         * Reads the fields in exactly the order writeToParcel writes them: uin, nickName,
         * bindUinList, din, deviceIcon, deviceName, extra. Moving or adding a field in one method
         * without the other shifts every later read.
         */
        protected SharedAccountBean(Parcel in) {
            uin = in.readLong();
            nickName = in.readString();
            // createLongArray pairs with writeLongArray, which writes the length ahead of the
            // elements.
            bindUinList = in.createLongArray();
            din = in.readLong();
            deviceIcon = in.readString();
            deviceName = in.readString();
            extra = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(uin);
            dest.writeString(nickName);
            dest.writeLongArray(bindUinList);
            dest.writeLong(din);
            dest.writeString(deviceIcon);
            dest.writeString(deviceName);
            dest.writeString(extra);
        }

        @Override
        public int describeContents() {
            // Returns 0 because no field holds a file descriptor.
            return 0;
        }

        /**
         * Android rebuilds beans and arrays of beans from a Parcel through this public static
         * field, which must keep the name CREATOR.
         */
        public static final Creator<SharedAccountBean> CREATOR = new Creator<SharedAccountBean>() {
            @Override
            public SharedAccountBean createFromParcel(Parcel in) {
                return new SharedAccountBean(in);
            }

            @Override
            public SharedAccountBean[] newArray(int size) {
                return new SharedAccountBean[size];
            }
        };

        public long getUin() {
            return uin;
        }

        public void setUin(long uin) {
            this.uin = uin;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        /**
         * Returns the stored array itself rather than a copy, so changes made by the caller show
         * up in the bean.
         */
        public long[] getBindUinList() {
            return bindUinList;
        }

        public void setBindUinList(long[] bindUinList) {
            this.bindUinList = bindUinList;
        }

        public long getDin() {
            return din;
        }

        public void setDin(long din) {
            this.din = din;
        }

        public String getDeviceIcon() {
            return deviceIcon;
        }

        public void setDeviceIcon(String deviceIcon) {
            this.deviceIcon = deviceIcon;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }
    }

    /**
     * 设置帐号昵称实体类
     */
    class NickNameBean implements Parcelable {
        private long din;//'设备的编号',
        private long uin;//'用户自己的QQ号',
        private String nickName;//'用户的昵称',
        /**
         * Passed as the last argument to setName2Uin.
         */
        private long tinyId;//'用户自己的TinyID',

        public NickNameBean() {}

        /**
         * The order here is din, uin, nickName, tinyId, matching writeToParcel; this differs from
         * SharedAccountBean, which starts with uin.
         */
        protected NickNameBean(Parcel in) {
            din = in.readLong();
            uin = in.readLong();
            nickName = in.readString();
            tinyId = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(din);
            dest.writeLong(uin);
            dest.writeString(nickName);
            dest.writeLong(tinyId);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<NickNameBean> CREATOR = new Creator<NickNameBean>() {
            @Override
            public NickNameBean createFromParcel(Parcel in) {
                return new NickNameBean(in);
            }

            @Override
            public NickNameBean[] newArray(int size) {
                return new NickNameBean[size];
            }
        };

        public long getDin() {
            return din;
        }

        public void setDin(long din) {
            this.din = din;
        }

        public long getUin() {
            return uin;
        }

        public void setUin(long uin) {
            this.uin = uin;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public long getTinyId() {
            return tinyId;
        }

        public void setTinyId(long tinyId) {
            this.tinyId = tinyId;
        }
    }

    /**
     * 取消共享实体类
     */
    class UnbindSharedAccountBean implements Parcelable {
        private long uin;//'用户自己的QQ号码',
        private long[] unbindUinList;//'需要取消对设备管理的的QQ号数组（值可以为uin或admin_uins）',
        private long din;//'设备的编号',

        public UnbindSharedAccountBean() {}

        /**
         * The order uin, unbindUinList, din must stay in step with writeToParcel.
         */
        protected UnbindSharedAccountBean(Parcel in) {
            uin = in.readLong();
            unbindUinList = in.createLongArray();
            din = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(uin);
            dest.writeLongArray(unbindUinList);
            dest.writeLong(din);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<UnbindSharedAccountBean> CREATOR = new Creator<UnbindSharedAccountBean>() {
            @Override
            public UnbindSharedAccountBean createFromParcel(Parcel in) {
                return new UnbindSharedAccountBean(in);
            }

            @Override
            public UnbindSharedAccountBean[] newArray(int size) {
                return new UnbindSharedAccountBean[size];
            }
        };

        public long getUin() {
            return uin;
        }

        public void setUin(long uin) {
            this.uin = uin;
        }

        /**
         * AccountManager passes this same array to unBindShareDevice.
         */
        public long[] getUnbindUinList() {
            return unbindUinList;
        }

        public void setUnbindUinList(long[] unbindUinList) {
            this.unbindUinList = unbindUinList;
        }

        public long getDin() {
            return din;
        }

        public void setDin(long din) {
            this.din = din;
        }
    }

    /**
     * Called on each server-side device list change after queryBindAccount, with the user infos
     * for the current device.
     */
    interface OnQueryAccountListener {
        void onQueryAccount(List<AIAudioEngine.UserInfo> userInfos);
    }

    /**
     * Driven by SharedDeviceToQQCallback: finish on return code 0, error with the raw code
     * otherwise.
     */
    interface OnSharedBindAccountListener {
        /**
         * 分享帐号成功
         */
        void onSharedBindFinish();

        /**
         * 分享帐号失败
         */
        void onSharedBindError(int errorCode);
    }

    /**
     * Driven by UnbindSharedDeviceToQQCallback with the same split on code 0.
     */
    interface OnUnbindAccountListener {
        /**
         * 解绑帐号成功
         */
        void onUnbindFinish();

        /**
         * 解绑帐号失败
         */
        void onUnbindError(int errorCode);
    }

    /**
     * Driven by UpdateAccountNickNameCallback: finish on 0, error with the code otherwise.
     */
    interface OnUpdateAccountNickNameListener {
        /**
         * 设置昵称成功
         */
        void onUpdateAccountNickNameFinish();

        /**
         * 设置昵称失败
         */
        void onUpdateAccountNickNameError(int errorCode);
    }

    /**
     * Finish carries the HashMap from getName2Uin as received; error carries the non-zero code.
     */
    interface OnQueryAccountNickNameResourceListener {
        /**
         * 查询昵称来源
         */
        void onQueryAccountNickNameFinish(HashMap<String, AIAudioEngine.NameUinBindInfo> bindUinMap);

        /**
         * 查询昵称失败
         */
        void onQueryAccountNickNameError(int errorCode);
    }

    /**
     * Fired once for each matching user whose mIsAdmin goes from 2 to 0 between two server
     * changes.
     */
    interface OnCheckedAccountChangePromptListener {
        /**
         * 检查设备共享提示
         */
        void onCheckedAccountChangePrompt();
    }
}
