/*
 * Holds a request to open a view: a URL, an int target and an int transition animation chosen from
 * the constants below, a refresh string and an optional nested title bar. Instances are filled
 * through setters or rebuilt from a Parcel through CREATOR. writeToParcel and the Parcel
 * constructor walk the five fields in the same order, and the title bar travels as a nested
 * Parcelable.
 */
package com.tencent.qspeakerclient.ui.skill.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OpenViewEntity implements Parcelable {
    /**
     * Values for target; the field is a plain int, so neither the setter nor the parcel read
     * rejects other numbers.
     */
    public static final int SKILL_NEW_WEB_VIEW_TARGET=0, SKILL_LOAD_WEB_VIEW_TARGET=1,
            SKILL_EXTERNAL_LOAD_WEB_TARGET=2;
    /**
     * Values for animation, likewise stored as given without any range check.
     */
    public static final int TRANSITION_TARGET_RIGHT_TO_LEFT=0, TRANSITION_TARGET_NONE=1,
            TRANSITION_TARGET_BOTTOM_TO_UP=2;
    private String url;
    private int target;
    private int animation;//转场动画
    private String onRefresh;
    private SetTitleBarEntity titleBar;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("OpenViewEntity{");
        sb.append("url='").append(url).append('\'');
        sb.append(", target=").append(target);
        sb.append(", animation=").append(animation);
        sb.append(", onRefresh='").append(onRefresh).append('\'');
        sb.append(", titleBar=").append(titleBar);
        sb.append('}');
        return sb.toString();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public int getAnimation() {
        return animation;
    }

    public void setAnimation(int animation) {
        this.animation = animation;
    }

    public String getOnRefresh() {
        return onRefresh;
    }

    public void setOnRefresh(String onRefresh) {
        this.onRefresh = onRefresh;
    }

    public SetTitleBarEntity getTitleBar() {
        return titleBar;
    }

    public void setTitleBar(SetTitleBarEntity titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeInt(this.target);
        dest.writeInt(this.animation);
        dest.writeString(this.onRefresh);
        // writeParcelable records the concrete class name before the data, and a null title bar is
        // written as null and reads back as null.
        dest.writeParcelable(this.titleBar, flags);
    }

    public OpenViewEntity() {
    }

    protected OpenViewEntity(Parcel in) {
        this.url = in.readString();
        this.target = in.readInt();
        this.animation = in.readInt();
        this.onRefresh = in.readString();
        // The SetTitleBarEntity class loader is passed so that the class name written by
        // writeParcelable can be resolved when unparcelling.
        this.titleBar = in.readParcelable(SetTitleBarEntity.class.getClassLoader());
    }

    public static final Creator<OpenViewEntity> CREATOR = new Creator<OpenViewEntity>() {
        @Override
        public OpenViewEntity createFromParcel(Parcel source) {
            return new OpenViewEntity(source);
        }

        @Override
        public OpenViewEntity[] newArray(int size) {
            return new OpenViewEntity[size];
        }
    };
}
