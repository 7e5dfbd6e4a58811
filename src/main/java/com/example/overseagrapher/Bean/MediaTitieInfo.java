/*
 * Carries one title string, set through the constructor or restored from a parcel; there is no
 * setter, so the title can't change after creation.
 */
package com.example.overseagrapher.Bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 标题信息
 */

public class MediaTitieInfo implements Parcelable {
    private String title;

    public MediaTitieInfo() {
    }

    public MediaTitieInfo(String title) {
        this.title = title;
    }

    /**
     * Reads the single string written by writeToParcel, so a null title comes back as null.
     */
    public MediaTitieInfo(Parcel in) {
        title = in.readString();
    }

    public static final Creator<MediaTitieInfo> CREATOR = new Creator<MediaTitieInfo>() {
        @Override
        public MediaTitieInfo createFromParcel(Parcel in) {
            return new MediaTitieInfo(in);
        }

        @Override
        public MediaTitieInfo[] newArray(int size) {
            return new MediaTitieInfo[size];
        }
    };

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
    }
}
