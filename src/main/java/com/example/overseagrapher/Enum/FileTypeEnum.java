/*
 * Lists file kinds, each with a string value. The constants travel in a Parcel as their ordinal
 * and are rebuilt through values()[ordinal].
 */
package com.example.overseagrapher.Enum;

import android.os.Parcel;
import android.os.Parcelable;

public enum FileTypeEnum implements Parcelable {

    VIDEO("video"),
    IMAGE("image"),
    TEXT("text");

    private String value;

    FileTypeEnum(String v) {
        value = v;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the ordinal is written, so the string value never goes into the parcel, and
        // reordering the constants changes what a stored ordinal maps back to.
        dest.writeInt(ordinal());
    }

    public final static Creator<FileTypeEnum> CREATOR = new Creator() {
        @Override
        public FileTypeEnum createFromParcel(Parcel source) {
            return FileTypeEnum.values()[source.readInt()];
        }

        @Override
        public FileTypeEnum[] newArray(int size) {
            return new FileTypeEnum[size];
        }
    };
}
