/*
 * Turns a device alarm into a parcelable reminder model and gives the helpers that go the other
 * way, from shown text back to the device's numbers: timeToSec for "HH:mm", date2TimeStamp for
 * dated text and toHexWeek for a weekday's bit. A bean gets its fields from formatToRemindBean or
 * from the setters, and travels between screens through writeToParcel and the Parcel constructor,
 * which must read the fields in the order they are written.
 */
package com.tencent.qspeakerclient.ui.remind;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.device.info.TXAIAudioAlarmInfo;
import com.tencent.qspeakerclient.util.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Display model of one reminder, built from a device alarm and handed between the reminder
 * screens. Recycle types: 0 once (永不), 1 daily (每天), 2 weekly (每周). The remind time is
 * "yyyy-MM-dd HH:mm" for a one-time reminder and "HH:mm" for a repeating one.
 */
public class RemindBean implements Parcelable {

    private static final String TAG = "RemindBean";

    private String content;
    /**
     * For a repeating reminder this is a day of the current week at the alarm's hour and minute,
     * not a real next ring time.
     */
    private Date date;
    private String remindTime;
    private int recycleType;
    private String recycleTypeName;
    private String recycleDetail;
    private int bellType;
    /**
     * formatToRemindBean never sets the bell, so every bean built from an alarm keeps this default
     * name and bellType 0 until the setters change them.
     */
    private String bellTypeName = "默认铃声";

    public RemindBean() {
    }

    /**
     * A one-time alarm (mType 1) keeps its time as seconds since 1970; a repeating one (mType 2)
     * as seconds of the day with the days in mWeek (bit0 Sunday .. bit6 Saturday, 127 every day).
     * Returns null for a null alarm.
     */
    public static RemindBean formatToRemindBean(TXAIAudioAlarmInfo info) {
        if (info == null) {
            LogUtil.info(TAG, "formatToRemindBean() info == null.");
            return null;
        }
        RemindBean bean = new RemindBean();
        bean.content = info.mDesc;
        if (info.mType == TXAIAudioAlarmInfo.AlarmType.ALARM_TYPE_RECYCLE) {
            Calendar calendar = Calendar.getInstance();
            // Hours and minutes come from the seconds of the day: mTime 34200 gives 34200 / 3600 =
            // 9 and 34200 % 3600 / 60 = 30, so 09:30; leftover seconds are dropped.
            calendar.set(Calendar.HOUR_OF_DAY, info.mTime / 3600);
            calendar.set(Calendar.MINUTE, info.mTime % 3600 / 60);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // 127 is all seven day bits, 1 + 2 + 4 + ... + 64.
            if (info.mWeek == 127) {
                bean.recycleType = 1;
                bean.recycleTypeName = "每天";
                bean.recycleDetail = "每天";
            } else {
                // Only the first set bit, counting from Sunday, is used: mWeek 10 (Monday 2 +
                // Wednesday 8) gives Monday alone. With no bit set the calendar keeps today.
                for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
                    if ((info.mWeek & toHexWeek(day)) != 0) {
                        calendar.set(Calendar.DAY_OF_WEEK, day);
                        break;
                    }
                }
                bean.recycleType = 2;
                bean.recycleTypeName = "每周";
                // "E" gives the short weekday name in the device's default locale.
                bean.recycleDetail = new SimpleDateFormat("E").format(calendar.getTime());
            }
            bean.date = calendar.getTime();
            bean.remindTime = new SimpleDateFormat("HH:mm").format(bean.date);
        } else {
            bean.recycleType = 0;
            bean.recycleTypeName = "永不";
            bean.recycleDetail = "永不";
            // Any type other than the recycling one is read as one-time; the 1000L makes the
            // product a long, so seconds such as 1,500,000,000 do not overflow int.
            bean.date = new Date(info.mTime * 1000L);
            bean.remindTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(bean.date);
        }
        return bean;
    }

    /**
     * "HH:mm" to seconds of the day, e.g. "09:30" gives 34200; 0 when it cannot be read.
     */
    public static int timeToSec(String time) {
        try {
            String[] parts = time.split(":");
            // "09:30:15" also gives 34200, as a third part is ignored; a null or colon-less text
            // throws, which the catch turns into 0.
            return Integer.parseInt(parts[0].trim()) * 3600 + Integer.parseInt(parts[1].trim()) * 60;
        } catch (RuntimeException e) {
            LogUtil.warn(TAG, "timeToSec() time => " + time, e);
            return 0;
        }
    }

    /**
     * Calendar.DAY_OF_WEEK to its bit of the alarm's week mask, e.g. Sunday 1, Monday 2, Saturday 64.
     */
    public static int toHexWeek(int dayOfWeek) {
        // dayOfWeek must be 1 (Sunday) to 7 (Saturday): Wednesday is 4, so 1 << 3 = 8.
        return 1 << (dayOfWeek - 1);
    }

    /**
     * Date text in the given pattern to seconds since 1970; 0 when it cannot be parsed.
     */
    public static int date2TimeStamp(String date, String pattern) {
        try {
            // A null date or an invalid pattern throws a RuntimeException, which also ends in 0.
            return (int) (new SimpleDateFormat(pattern).parse(date).getTime() / 1000);
        } catch (ParseException | RuntimeException e) {
            LogUtil.warn(TAG, "date2TimeStamp() date => " + date, e);
            return 0;
        }
    }

    public String getContent() {
        return content;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }

    public int getRecycleType() {
        return recycleType;
    }

    public void setRecycleType(int recycleType) {
        this.recycleType = recycleType;
    }

    public String getRecycleTypeName() {
        return recycleTypeName;
    }

    public void setRecycleTypeName(String recycleTypeName) {
        this.recycleTypeName = recycleTypeName;
    }

    public String getRecycleDetail() {
        return recycleDetail;
    }

    public void setRecycleDetail(String recycleDetail) {
        this.recycleDetail = recycleDetail;
    }

    public int getBellType() {
        return bellType;
    }

    public void setBellType(int bellType) {
        this.bellType = bellType;
    }

    public String getBellTypeName() {
        return bellTypeName;
    }

    public void setBellTypeName(String bellTypeName) {
        this.bellTypeName = bellTypeName;
    }

    @Override
    public String toString() {
        return "RemindBean{content='" + content + '\'' + ", date=" + date + ", remindTime='" + remindTime + '\''
                + ", recycleType=" + recycleType + ", recycleTypeName='" + recycleTypeName + '\''
                + ", recycleDetail='" + recycleDetail + '\'' + ", bellType=" + bellType
                + ", bellTypeName='" + bellTypeName + '\'' + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        // -1 stands for no date.
        dest.writeLong(this.date == null ? -1 : this.date.getTime());
        dest.writeString(this.remindTime);
        dest.writeInt(this.recycleType);
        dest.writeString(this.recycleTypeName);
        dest.writeString(this.recycleDetail);
        dest.writeInt(this.bellType);
        dest.writeString(this.bellTypeName);
    }

    /**
     * Reads in exactly the order writeToParcel writes, turning the -1 marker back into a null
     * date.
     */
    protected RemindBean(Parcel in) {
        this.content = in.readString();
        long time = in.readLong();
        this.date = time == -1 ? null : new Date(time);
        this.remindTime = in.readString();
        this.recycleType = in.readInt();
        this.recycleTypeName = in.readString();
        this.recycleDetail = in.readString();
        this.bellType = in.readInt();
        this.bellTypeName = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR to rebuild beans from a parcel.
     */
    public static final Creator<RemindBean> CREATOR = new Creator<RemindBean>() {
        @Override
        public RemindBean createFromParcel(Parcel source) {
            return new RemindBean(source);
        }

        @Override
        public RemindBean[] newArray(int size) {
            return new RemindBean[size];
        }
    };
}
