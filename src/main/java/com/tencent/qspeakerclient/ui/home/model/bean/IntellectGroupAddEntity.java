/*
 * Carries one group-add payload, a name plus a list of id strings held in a nested type, across
 * Android Parcel boundaries. The outer object writes the nested object with writeParcelable, and
 * its protected Parcel constructor reads it back. The nested type writes the name and then the id
 * list, and reads them back in that same order. Each static CREATOR hands off to a separate
 * creator class that calls these protected constructors.
 */
package com.tencent.qspeakerclient.ui.home.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * @decription 添加智能组实体
 */

public class IntellectGroupAddEntity implements Parcelable{

    IntellectGroupAddInfoEntiy groups;

    public void setGroup(IntellectGroupAddInfoEntiy groups) {
        this.groups = groups;
    }

    public IntellectGroupAddInfoEntiy getGroup() {
        return groups;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.groups, flags);
    }

    public IntellectGroupAddEntity() {
    }

    protected IntellectGroupAddEntity(Parcel in) {
        // The nested class's loader is passed so readParcelable can locate that class's CREATOR;
        // this single read mirrors the single write in writeToParcel.
        this.groups = in.readParcelable(IntellectGroupAddInfoEntiy.class.getClassLoader());
    }

    public static final Creator<IntellectGroupAddEntity> CREATOR = new  IntellectGroupAddEntityCreator();

    public static class IntellectGroupAddInfoEntiy implements Parcelable{
        String name;
        List<String> Ids;

        public void setName(String name) {
            this.name = name;
        }

        public void setIds(List<String> ids) {
            Ids = ids;
        }

        public String getName() {
            return name;
        }

        public List<String> getIds() {
            return Ids;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            // The string-list write pairs with createStringArrayList in the Parcel constructor, so
            // a null list is read back as null.
            dest.writeStringList(this.Ids);
        }

        public IntellectGroupAddInfoEntiy() {
        }

        /**
         * The order here must match writeToParcel: name first, then ids. Swapping them would
         * misread the Parcel stream.
         */
        protected IntellectGroupAddInfoEntiy(Parcel in) {
            this.name = in.readString();
            this.Ids = in.createStringArrayList();
        }

        public static final Creator<IntellectGroupAddInfoEntiy> CREATOR = new IntellectGroupAddInfoEntiyCreator();
    }

}
