/*
 * Describes a title bar: whether it shows, its title, back and close texts, the backIconCB and
 * closeIconCB strings, background, title and icon colors as strings, and two icon visibility
 * flags. A new instance starts with a white background, black title and icon colors, and both icon
 * flags at 0; setters change any field. writeToParcel and the Parcel constructor move all twelve
 * fields in one fixed order, and OpenViewEntity carries an instance as a nested Parcelable.
 */
package com.tencent.qspeakerclient.ui.skill.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SetTitleBarEntity implements Parcelable {
    private int show;
    private String title;
    private String backText;
    private String closeText;
    private String backIconCB;
    private String closeIconCB;
    /**
     * Colors are hex RGB strings. These defaults survive only on the no-argument path, because the
     * Parcel constructor assigns every field after the initializers have run.
     */
    private String bgColor="#ffffff";
    private String titleColor="#000000";
    /**
     * Icon flags start at 0 and are stored exactly as set; nothing in this class interprets their
     * values.
     */
    private int backIconShow=0;
    private int closeIconShow=0;
    private String backIconColor="#000000";
    private String closeIconColor="#000000";

    /**
     * Lists all twelve fields for logging. String fields are quoted, and a null string prints as
     * the text null inside the quotes.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("SetTitleBarEntity{");
        sb.append("show=").append(show);
        sb.append(", title='").append(title).append('\'');
        sb.append(", backText='").append(backText).append('\'');
        sb.append(", closeText='").append(closeText).append('\'');
        sb.append(", backIconCB='").append(backIconCB).append('\'');
        sb.append(", closeIconCB='").append(closeIconCB).append('\'');
        sb.append(", bgColor='").append(bgColor).append('\'');
        sb.append(", titleColor='").append(titleColor).append('\'');
        sb.append(", backIconShow=").append(backIconShow);
        sb.append(", closeIconShow=").append(closeIconShow);
        sb.append(", backIconColor='").append(backIconColor).append('\'');
        sb.append(", closeIconColor='").append(closeIconColor).append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * Leaves show at 0 and title, the texts and both CB strings null, while the color and
     * icon-flag defaults above stay in place.
     */
    public SetTitleBarEntity() {

    }

    /**
     * Reads in exactly the order writeToParcel writes: one int, seven strings, two ints, then two
     * strings. Any change to one method must be made to the other, or every later field reads the
     * wrong data.
     */
    protected SetTitleBarEntity(Parcel in) {
        show = in.readInt();
        title = in.readString();
        backText = in.readString();
        closeText = in.readString();
        backIconCB = in.readString();
        closeIconCB = in.readString();
        // A color written as null comes back null here, replacing the field default rather than
        // keeping it.
        bgColor = in.readString();
        titleColor = in.readString();
        backIconShow = in.readInt();
        closeIconShow = in.readInt();
        backIconColor = in.readString();
        closeIconColor = in.readString();
    }

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBackText() {
        return backText;
    }

    public void setBackText(String backText) {
        this.backText = backText;
    }

    public String getCloseText() {
        return closeText;
    }

    public void setCloseText(String closeText) {
        this.closeText = closeText;
    }

    public String getBackIconCB() {
        return backIconCB;
    }

    public void setBackIconCB(String backIconCB) {
        this.backIconCB = backIconCB;
    }

    public String getCloseIconCB() {
        return closeIconCB;
    }

    public void setCloseIconCB(String closeIconCB) {
        this.closeIconCB = closeIconCB;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public int getBackIconShow() {
        return backIconShow;
    }

    public void setBackIconShow(int backIconShow) {
        this.backIconShow = backIconShow;
    }

    public int getCloseIconShow() {
        return closeIconShow;
    }

    public void setCloseIconShow(int closeIconShow) {
        this.closeIconShow = closeIconShow;
    }

    public String getBackIconColor() {
        return backIconColor;
    }

    public void setBackIconColor(String backIconColor) {
        this.backIconColor = backIconColor;
    }

    public String getCloseIconColor() {
        return closeIconColor;
    }

    public void setCloseIconColor(String closeIconColor) {
        this.closeIconColor = closeIconColor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the same sequence the Parcel constructor reads. flags matters to no field here, since
     * each one is a primitive or a String.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.show);
        dest.writeString(this.title);
        dest.writeString(this.backText);
        dest.writeString(this.closeText);
        dest.writeString(this.backIconCB);
        dest.writeString(this.closeIconCB);
        dest.writeString(this.bgColor);
        dest.writeString(this.titleColor);
        dest.writeInt(this.backIconShow);
        dest.writeInt(this.closeIconShow);
        dest.writeString(this.backIconColor);
        dest.writeString(this.closeIconColor);
    }

    public static final Creator<SetTitleBarEntity> CREATOR = new Creator<SetTitleBarEntity>() {
        @Override
        public SetTitleBarEntity createFromParcel(Parcel in) {
            return new SetTitleBarEntity(in);
        }

        @Override
        public SetTitleBarEntity[] newArray(int size) {
            return new SetTitleBarEntity[size];
        }
    };
}
