/*
 * Three constants each carry an int tag and are made Parcelable by writing the ordinal and
 * rebuilding through values()[ordinal].
 */
package com.example.overseagrapher.Enum;

import android.os.Parcel;
import android.os.Parcelable;

public enum TimeHelperEnum implements Parcelable {
    /**
     * Tags start at 1 but ordinals start at 0, so NANO_UTIL goes into a parcel as 0, not as its
     * tag 1.
     */
    NANO_UTIL(1),
    MICR_UTIL(2),
    MSEC_UTIL(3);

    private int tag;

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    TimeHelperEnum(int tag) {
        this.tag = tag;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
    }

    public final static Creator<TimeHelperEnum> CREATOR = new Creator() {
        @Override
        public TimeHelperEnum createFromParcel(Parcel source) {
            return TimeHelperEnum.values()[source.readInt()];
        }

        @Override
        public TimeHelperEnum[] newArray(int size) {
            return new TimeHelperEnum[size];
        }
    };
}
