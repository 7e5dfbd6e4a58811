/*
 * Wraps one string value as a Parcelable item, set through the constructor or restored from a
 * parcel and read back with getValue.
 */
package com.example.overseagrapher.Bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Ios风格实体类
 */

public class IosListItemBean implements Parcelable {
    private String value;

    public IosListItemBean() {
    }

    public IosListItemBean(String value) {
        this.value = value;
    }

    /**
     * Reads exactly the one string that writeToParcel writes; a null value round-trips as null.
     */
    public IosListItemBean(Parcel in) {
        value = in.readString();
    }

    /**
     * Android looks up this field by name to unparcel the type, so it must stay public static
     * final.
     */
    public static final Creator<IosListItemBean> CREATOR = new Creator<IosListItemBean>() {
        @Override
        public IosListItemBean createFromParcel(Parcel in) {
            return new IosListItemBean(in);
        }

        @Override
        public IosListItemBean[] newArray(int size) {
            return new IosListItemBean[size];
        }
    };

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
    }
}
