/*
 * Holds one device record as plain strings plus a list, and carries it between Android components
 * through a Parcel. The details field stays raw JSON text and is only turned into an
 * IntellectDeviceInfoDetailEntity when getDetails is called, so each call parses it again and
 * returns a new object. Parceling in the outer class and in both Parcelable nested classes works
 * the same way: writeToParcel writes fields in a fixed order, a protected Parcel constructor reads
 * them back in that same order, and a static CREATOR calls that constructor.
 */
package com.tencent.qspeakerclient.ui.home.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qspeakerclient.ui.remind.JsonUtils;
import com.tencent.qspeakerclient.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Every setter just replaces the stored reference with no checks, so any field can be null, and
 * the getters return the stored objects themselves, including the list.
 */
public class IntellectDeviceInfoEntity implements Parcelable {

    /**
     * The field name is capitalized while its accessors are getId and setId. It is the first value
     * written by writeToParcel and the first read by the Parcel constructor.
     */
    private String Id;
    private String name;
    private String skillId;
    private String deviceId;
    private String manufacture;
    private String icon;
    /**
     * Each element goes through Parcel.writeList, which stores a Serializable that is not
     * Parcelable by Java serialization. The element class here is Serializable and declares no
     * fields.
     */
    private List<IntellectDeviceInfoVocInstructEntity> vocInstruct;
    private String remarkName;
    /**
     * Kept as unparsed text. The setter takes a String but the getter returns a parsed
     * IntellectDeviceInfoDetailEntity, so setDetails(getDetails()) does not type-check.
     */
    private String details;
    private String desc;
    private String version;
    private String model;

    /**
     * The raw details string is appended without surrounding quotes, unlike the other string
     * fields. Null fields print as the text null because StringBuilder.append accepts null.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("IntellectDeviceInfoEntity{");
        sb.append("Id='").append(Id).append('\'');
        sb.append(", name='").append(name).append('\'');
        sb.append(", skillId='").append(skillId).append('\'');
        sb.append(", deviceId='").append(deviceId).append('\'');
        sb.append(", manufacture='").append(manufacture).append('\'');
        sb.append(", icon='").append(icon).append('\'');
        sb.append(", vocInstruct=").append(vocInstruct);
        sb.append(", remarkName='").append(remarkName).append('\'');
        sb.append(", details=").append(details);
        sb.append(", desc='").append(desc).append('\'');
        sb.append(", version='").append(version).append('\'');
        sb.append(", model='").append(model).append('\'');
        sb.append('}');
        return sb.toString();
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSkillId() {
        return skillId;
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getManufacture() {
        return manufacture;
    }

    public void setManufacture(String manufacture) {
        this.manufacture = manufacture;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<IntellectDeviceInfoVocInstructEntity> getVocInstruct() {
        return vocInstruct;
    }

    public void setVocInstruct(List<IntellectDeviceInfoVocInstructEntity> vocInstruct) {
        this.vocInstruct = vocInstruct;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    /**
     * Parses the stored text on each call, so two calls give two separate objects. For example,
     * changing the port on the first result is not seen by a second call, because the details
     * string itself never changes here. What comes back for malformed text depends entirely on
     * JsonUtils.getConvertJsonToBean.
     */
    public IntellectDeviceInfoDetailEntity getDetails() {
        IntellectDeviceInfoDetailEntity entity;
        // With no stored text, the method logs and returns null without calling the parser, so
        // callers must handle a null result.
        if (details == null) {
            LogUtil.log("IntellectDeviceInfoDetailEntity", "getDetails() details == null.");
            entity = null;
        } else {
            entity = JsonUtils.getConvertJsonToBean(details, IntellectDeviceInfoDetailEntity.class);
        }
        return entity;
    }

    /**
     * Stored exactly as given. The text is not checked until getDetails parses it.
     */
    public void setDetails(String details) {
        this.details = details;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * It declares no fields, so elements of vocInstruct carry no data of their own through
     * serialization.
     */
    public static class IntellectDeviceInfoVocInstructEntity implements java.io.Serializable {

    }

    /**
     * getDetails creates this type by parsing the outer details text, and it can also travel on
     * its own through its Parcel methods. Its int and long fields default to 0 and its string
     * fields to null when left unset.
     */
    public static class IntellectDeviceInfoDetailEntity implements Parcelable {
        private int AgentFlag;
        private int ClassSKU;
        /**
         * This is the only long field. It is written with writeLong and must be read with
         * readLong; an int read in its place would misalign every later field.
         */
        private long ExpTime;
        private String Extra1;
        private String Extra2;
        private String Extra3;
        private String Extra4;
        private String Extra5;
        private String IDH;
        private String IDL;
        private String IP;
        private String Mac;
        private String Name;
        private String PWD;
        private int Port;
        private int SourceType;
        private int Version;

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("IntellectDeviceInfoDetailEntity{");
            sb.append("AgentFlag=").append(AgentFlag);
            sb.append(", ClassSKU=").append(ClassSKU);
            sb.append(", ExpTime=").append(ExpTime);
            sb.append(", Extra1='").append(Extra1).append('\'');
            sb.append(", Extra2='").append(Extra2).append('\'');
            sb.append(", Extra3='").append(Extra3).append('\'');
            sb.append(", Extra4='").append(Extra4).append('\'');
            sb.append(", Extra5='").append(Extra5).append('\'');
            sb.append(", IDH='").append(IDH).append('\'');
            sb.append(", IDL='").append(IDL).append('\'');
            sb.append(", IP='").append(IP).append('\'');
            sb.append(", Mac='").append(Mac).append('\'');
            sb.append(", Name='").append(Name).append('\'');
            sb.append(", PWD='").append(PWD).append('\'');
            sb.append(", Port=").append(Port);
            sb.append(", SourceType=").append(SourceType);
            sb.append(", Version=").append(Version);
            sb.append('}');
            return sb.toString();
        }

        public int getAgentFlag() {
            return AgentFlag;
        }

        public void setAgentFlag(int agentFlag) {
            AgentFlag = agentFlag;
        }

        public int getClassSKU() {
            return ClassSKU;
        }

        public void setClassSKU(int classSKU) {
            ClassSKU = classSKU;
        }

        public long getExpTime() {
            return ExpTime;
        }

        public void setExpTime(long expTime) {
            ExpTime = expTime;
        }

        public String getExtra1() {
            return Extra1;
        }

        public void setExtra1(String extra1) {
            Extra1 = extra1;
        }

        public String getExtra2() {
            return Extra2;
        }

        public void setExtra2(String extra2) {
            Extra2 = extra2;
        }

        public String getExtra3() {
            return Extra3;
        }

        public void setExtra3(String extra3) {
            Extra3 = extra3;
        }

        public String getExtra4() {
            return Extra4;
        }

        public void setExtra4(String extra4) {
            Extra4 = extra4;
        }

        public String getExtra5() {
            return Extra5;
        }

        public void setExtra5(String extra5) {
            Extra5 = extra5;
        }

        public String getIDH() {
            return IDH;
        }

        public void setIDH(String idh) {
            IDH = idh;
        }

        public String getIDL() {
            return IDL;
        }

        public void setIDL(String idl) {
            IDL = idl;
        }

        public String getIP() {
            return IP;
        }

        public void setIP(String ip) {
            IP = ip;
        }

        public String getMac() {
            return Mac;
        }

        public void setMac(String mac) {
            Mac = mac;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getPWD() {
            return PWD;
        }

        public void setPWD(String pwd) {
            PWD = pwd;
        }

        public int getPort() {
            return Port;
        }

        public void setPort(int port) {
            Port = port;
        }

        public int getSourceType() {
            return SourceType;
        }

        public void setSourceType(int sourceType) {
            SourceType = sourceType;
        }

        public int getVersion() {
            return Version;
        }

        public void setVersion(int version) {
            Version = version;
        }

        /**
         * Returning 0 declares that the parceled data holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order is two ints, one long, twelve strings, then three ints. The Parcel constructor
         * must read in exactly this order. Because neighbours share a type, a mismatch can fail
         * silently: writing Port before SourceType but reading SourceType first would swap their
         * values with no error.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.AgentFlag);
            dest.writeInt(this.ClassSKU);
            dest.writeLong(this.ExpTime);
            dest.writeString(this.Extra1);
            dest.writeString(this.Extra2);
            dest.writeString(this.Extra3);
            dest.writeString(this.Extra4);
            dest.writeString(this.Extra5);
            dest.writeString(this.IDH);
            dest.writeString(this.IDL);
            dest.writeString(this.IP);
            dest.writeString(this.Mac);
            dest.writeString(this.Name);
            dest.writeString(this.PWD);
            dest.writeInt(this.Port);
            dest.writeInt(this.SourceType);
            dest.writeInt(this.Version);
        }

        /**
         * Leaves every field at its default value, 0 or null, for code that builds the object
         * field by field through setters.
         */
        public IntellectDeviceInfoDetailEntity() {
        }

        /**
         * Mirrors writeToParcel one read per field. Adding a field means adding it at the same
         * position in both methods.
         */
        protected IntellectDeviceInfoDetailEntity(Parcel in) {
            this.AgentFlag = in.readInt();
            this.ClassSKU = in.readInt();
            this.ExpTime = in.readLong();
            this.Extra1 = in.readString();
            this.Extra2 = in.readString();
            this.Extra3 = in.readString();
            this.Extra4 = in.readString();
            this.Extra5 = in.readString();
            this.IDH = in.readString();
            this.IDL = in.readString();
            this.IP = in.readString();
            this.Mac = in.readString();
            this.Name = in.readString();
            this.PWD = in.readString();
            this.Port = in.readInt();
            this.SourceType = in.readInt();
            this.Version = in.readInt();
        }

        /**
         * Android finds this static field by name when unparceling. createFromParcel delegates to
         * the protected constructor, and newArray only allocates an array of null slots of the
         * given size.
         */
        public static final Parcelable.Creator<IntellectDeviceInfoDetailEntity> CREATOR = new Parcelable.Creator<IntellectDeviceInfoDetailEntity>() {
            @Override
            public IntellectDeviceInfoDetailEntity createFromParcel(Parcel source) {
                return new IntellectDeviceInfoDetailEntity(source);
            }

            @Override
            public IntellectDeviceInfoDetailEntity[] newArray(int size) {
                return new IntellectDeviceInfoDetailEntity[size];
            }
        };
    }

    /**
     * Nine nullable string fields with accessors, a toString, and Parcel support that writes and
     * reads them in declaration order.
     */
    public static class IntellectDeviceInfoAbilityEntity implements Parcelable {
        private String TurnOn;
        private String TurnOff;
        private String SetColor;
        private String SetColorTemperature;
        private String IncrementColorTemperature;
        private String DecrementColorTemperature;
        private String SetPercentage;
        private String IncrementPercentage;
        private String DecrementPercentage;

        /**
         * Wraps every value in single quotes, so a null value shows as 'null' and cannot be told
         * apart from the literal text null.
         */
        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("IntellectDeviceInfoAbilityEntity{");
            sb.append("TurnOn='").append(TurnOn).append('\'');
            sb.append(", TurnOff='").append(TurnOff).append('\'');
            sb.append(", SetColor='").append(SetColor).append('\'');
            sb.append(", SetColorTemperature='").append(SetColorTemperature).append('\'');
            sb.append(", IncrementColorTemperature='").append(IncrementColorTemperature).append('\'');
            sb.append(", DecrementColorTemperature='").append(DecrementColorTemperature).append('\'');
            sb.append(", SetPercentage='").append(SetPercentage).append('\'');
            sb.append(", IncrementPercentage='").append(IncrementPercentage).append('\'');
            sb.append(", DecrementPercentage='").append(DecrementPercentage).append('\'');
            sb.append('}');
            return sb.toString();
        }

        public String getTurnOn() {
            return TurnOn;
        }

        public void setTurnOn(String turnOn) {
            TurnOn = turnOn;
        }

        public String getTurnOff() {
            return TurnOff;
        }

        public void setTurnOff(String turnOff) {
            TurnOff = turnOff;
        }

        public String getSetColor() {
            return SetColor;
        }

        public void setSetColor(String setColor) {
            SetColor = setColor;
        }

        public String getSetColorTemperature() {
            return SetColorTemperature;
        }

        public void setSetColorTemperature(String setColorTemperature) {
            SetColorTemperature = setColorTemperature;
        }

        public String getIncrementColorTemperature() {
            return IncrementColorTemperature;
        }

        public void setIncrementColorTemperature(String incrementColorTemperature) {
            IncrementColorTemperature = incrementColorTemperature;
        }

        public String getDecrementColorTemperature() {
            return DecrementColorTemperature;
        }

        public void setDecrementColorTemperature(String decrementColorTemperature) {
            DecrementColorTemperature = decrementColorTemperature;
        }

        public String getSetPercentage() {
            return SetPercentage;
        }

        public void setSetPercentage(String setPercentage) {
            SetPercentage = setPercentage;
        }

        public String getIncrementPercentage() {
            return IncrementPercentage;
        }

        public void setIncrementPercentage(String incrementPercentage) {
            IncrementPercentage = incrementPercentage;
        }

        public String getDecrementPercentage() {
            return DecrementPercentage;
        }

        public void setDecrementPercentage(String decrementPercentage) {
            DecrementPercentage = decrementPercentage;
        }

        /**
         * Returns 0 because no file descriptors are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Every field is a string, so a reordering between this method and the constructor raises
         * no error and silently puts values in the wrong fields.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.TurnOn);
            dest.writeString(this.TurnOff);
            dest.writeString(this.SetColor);
            dest.writeString(this.SetColorTemperature);
            dest.writeString(this.IncrementColorTemperature);
            dest.writeString(this.DecrementColorTemperature);
            dest.writeString(this.SetPercentage);
            dest.writeString(this.IncrementPercentage);
            dest.writeString(this.DecrementPercentage);
        }

        /**
         * All nine fields start as null until their setters are called.
         */
        public IntellectDeviceInfoAbilityEntity() {
        }

        /**
         * Reads in the same order that writeToParcel writes: TurnOn first and DecrementPercentage
         * last.
         */
        protected IntellectDeviceInfoAbilityEntity(Parcel in) {
            this.TurnOn = in.readString();
            this.TurnOff = in.readString();
            this.SetColor = in.readString();
            this.SetColorTemperature = in.readString();
            this.IncrementColorTemperature = in.readString();
            this.DecrementColorTemperature = in.readString();
            this.SetPercentage = in.readString();
            this.IncrementPercentage = in.readString();
            this.DecrementPercentage = in.readString();
        }

        /**
         * Unparceling goes through this field: createFromParcel hands the Parcel to the protected
         * constructor.
         */
        public static final Parcelable.Creator<IntellectDeviceInfoAbilityEntity> CREATOR = new Parcelable.Creator<IntellectDeviceInfoAbilityEntity>() {
            @Override
            public IntellectDeviceInfoAbilityEntity createFromParcel(Parcel source) {
                return new IntellectDeviceInfoAbilityEntity(source);
            }

            @Override
            public IntellectDeviceInfoAbilityEntity[] newArray(int size) {
                return new IntellectDeviceInfoAbilityEntity[size];
            }
        };
    }

    /**
     * Returns 0 because no file descriptors are written, the list elements included.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes eleven strings and one list, with the list in seventh place after icon. details is
     * written as its raw text, not in parsed form, so the receiver parses it again through
     * getDetails.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Id);
        dest.writeString(this.name);
        dest.writeString(this.skillId);
        dest.writeString(this.deviceId);
        dest.writeString(this.manufacture);
        dest.writeString(this.icon);
        dest.writeList(this.vocInstruct);
        dest.writeString(this.remarkName);
        dest.writeString(this.details);
        dest.writeString(this.desc);
        dest.writeString(this.version);
        dest.writeString(this.model);
    }

    /**
     * All fields start as null, including vocInstruct, unlike a parceled copy, which always gets a
     * list.
     */
    public IntellectDeviceInfoEntity() {
    }

    /**
     * Reads back in the order writeToParcel wrote. The values come from the Parcel, so the copy
     * does not share the sender's list object.
     */
    protected IntellectDeviceInfoEntity(Parcel in) {
        this.Id = in.readString();
        this.name = in.readString();
        this.skillId = in.readString();
        this.deviceId = in.readString();
        this.manufacture = in.readString();
        this.icon = in.readString();
        // A new list is created first because readList appends into the list it is given rather
        // than returning one.
        this.vocInstruct = new ArrayList<IntellectDeviceInfoVocInstructEntity>();
        // The element class's loader is passed so the serialized elements can be resolved to that
        // type while reading.
        in.readList(this.vocInstruct, IntellectDeviceInfoVocInstructEntity.class.getClassLoader());
        this.remarkName = in.readString();
        this.details = in.readString();
        this.desc = in.readString();
        this.version = in.readString();
        this.model = in.readString();
    }

    /**
     * Android calls createFromParcel when it unparcels this class, and that builds the object
     * through the protected Parcel constructor. newArray only allocates an empty array of the
     * requested size.
     */
    public static final Parcelable.Creator<IntellectDeviceInfoEntity> CREATOR = new Parcelable.Creator<IntellectDeviceInfoEntity>() {
        @Override
        public IntellectDeviceInfoEntity createFromParcel(Parcel source) {
            return new IntellectDeviceInfoEntity(source);
        }

        @Override
        public IntellectDeviceInfoEntity[] newArray(int size) {
            return new IntellectDeviceInfoEntity[size];
        }
    };
}
