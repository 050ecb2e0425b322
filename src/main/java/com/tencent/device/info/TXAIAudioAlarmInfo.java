/*
 * Carries one alarm or countdown timer to and from the dialog system and implements Parcelable so
 * it can travel in a Parcel. The no-argument constructor delegates to the full one with defaults.
 * The Parcel constructor, used through CREATOR, rebuilds an instance from the same field sequence
 * that writeToParcel emits. mServiceType chooses alarm or timer and decides which of the other
 * fields count.
 */
package com.tencent.device.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 对话系统-调用方法 tdai_set_alarm 时上层抛出的闹钟数据结构
 */
public class TXAIAudioAlarmInfo implements Parcelable {
    public long mId;            //闹钟ID
    public int mType;           //闹钟类型 见 AlarmType
    /**
     * Example: 07:30 gives 7*3600 + 30*60 = 27000.
     */
    public int mTime;           //闹钟时间，time = hour * 3600 + minute * 60,当闹钟类型为 ALARM_SERVICE_TYPE_NORMAL 有效, 当闹钟类型为 ALARM_SERVICE_TYPE_TIMER 忽略
    /**
     * Example: repeating on Monday and Friday only sets bits 1 and 5, which gives 2 + 32 = 34, and
     * every day gives 127.
     */
    public int mWeek;           //闹钟每周重复的日期,从bit0~bit6分别表示周日至周六; 如1111111 表示每周日至每周六都重复, 当闹钟类型为 ALARM_SERVICE_TYPE_NORMAL 有效, 当闹钟类型为 ALARM_SERVICE_TYPE_TIMER 时忽略
    public String mDesc;        //闹钟描述
    public String mClockKey;    //闹钟KEY 当闹钟类型为 ALARM_SERVICE_TYPE_NORMAL 此字段有效, 若为 ALARM_SERVICE_TYPE_TIMER 时, 请忽略此字段
    public int mServiceType;    //闹钟类型，如计时器或者闹钟,对应{@link ServiceType}

    /**
     * 闹钟类型
     * @see #mServiceType
     */
    public interface ServiceType {
        public final static int ALARM_SERVICE_TYPE_NORMAL = 0;      // 闹钟
        public final static int ALARM_SERVICE_TYPE_TIMER = 1;       // 计时器
    }

    /**
     * 闹钟类型
     * @see #mType
     */
    public interface AlarmType {
        public final static int ALARM_TYPE_ONCE = 1;                // 一次性闹钟，不带有重复的日期，到期时间一到就响铃
        public final static int ALARM_TYPE_RECYCLE = 2;             // 循环性闹钟，根据mWeek记录的日期不同,到期后会创建下一个响铃日期的定时
    }

    public TXAIAudioAlarmInfo() {
        // Defaults to a one-shot normal alarm with id 0, time 0, no repeat days and empty strings
        // rather than nulls.
        this(0, AlarmType.ALARM_TYPE_ONCE, 0, 0, "", "", ServiceType.ALARM_SERVICE_TYPE_NORMAL);
    }

    public TXAIAudioAlarmInfo(long id, int type, int time, int week, String desc, String clockKey, int serviceType) {
        this.mId = id;
        this.mType = type;
        this.mTime = time;
        this.mWeek = week;
        this.mDesc = desc;
        this.mClockKey = clockKey;
        this.mServiceType = serviceType;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Any field added, removed or
     * reordered must change both methods the same way, or later fields are misread.
     */
    protected TXAIAudioAlarmInfo(Parcel in) {
        mId = in.readLong();
        mType = in.readInt();
        mTime = in.readInt();
        mWeek = in.readInt();
        mDesc = in.readString();
        mClockKey = in.readString();
        mServiceType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeInt(mType);
        dest.writeInt(mTime);
        dest.writeInt(mWeek);
        dest.writeString(mDesc);
        dest.writeString(mClockKey);
        dest.writeInt(mServiceType);
    }

    public static final Parcelable.Creator<TXAIAudioAlarmInfo> CREATOR = new Parcelable.Creator<TXAIAudioAlarmInfo>() {
        public TXAIAudioAlarmInfo createFromParcel(Parcel source) {
            return new TXAIAudioAlarmInfo(source);
        }

        public TXAIAudioAlarmInfo[] newArray(int size) {
            return new TXAIAudioAlarmInfo[size];
        }
    };
}
