/*
 * Pairs a display label with the value it stands for, as one choice of a setting, and passes it
 * between screens as a Parcelable.
 */
package cn.brivovia.guild.biz.management.settings.model;

import android.os.Parcel;
import android.os.Parcelable;
import unnamed.OptionEntityCreator;

/**
 * 设置项的一个可选值
 */
public class OptionEntity implements Parcelable {

    public static final Creator<OptionEntity> CREATOR = new OptionEntityCreator();

    public String label;
    public String value;

    public OptionEntity() {
    }

    /**
     * Reads the label and then the value, the order writeToParcel writes them. Swapping either
     * side would swap the two strings.
     */
    public OptionEntity(Parcel in) {
        label = in.readString();
        value = in.readString();
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public OptionEntity(String label, String value) {
        this.label = label;
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in the same order as the parcel constructor reads.
        dest.writeString(label);
        dest.writeString(value);
    }
}
