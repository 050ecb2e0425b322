package com.tencent.qspeakerclient.ui.home.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of smart-home devices: its id (given by the server), its name and the ids of its
 * devices. Keys are named as in IntellectDeviceInfoEntity and IntellectGroupAddInfoEntiy.
 */
public class IntellectGroupInfoEntity implements Parcelable {

    private String Id;
    private String name;
    private List<String> Ids;

    public IntellectGroupInfoEntity() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getIds() {
        return Ids;
    }

    public void setIds(List<String> ids) {
        Ids = ids;
    }

    @Override
    public String toString() {
        return "IntellectGroupInfoEntity{Id='" + Id + '\'' + ", name='" + name + '\'' + ", Ids=" + Ids + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Id);
        dest.writeString(this.name);
        dest.writeStringList(this.Ids);
    }

    protected IntellectGroupInfoEntity(Parcel in) {
        this.Id = in.readString();
        this.name = in.readString();
        // Comes back as a mutable list, which the group screens add to and remove from.
        this.Ids = in.createStringArrayList();
        if (this.Ids == null) {
            this.Ids = new ArrayList<>();
        }
    }

    public static final Creator<IntellectGroupInfoEntity> CREATOR = new Creator<IntellectGroupInfoEntity>() {
        @Override
        public IntellectGroupInfoEntity createFromParcel(Parcel source) {
            return new IntellectGroupInfoEntity(source);
        }

        @Override
        public IntellectGroupInfoEntity[] newArray(int size) {
            return new IntellectGroupInfoEntity[size];
        }
    };
}
