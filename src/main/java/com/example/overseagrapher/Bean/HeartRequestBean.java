/*
 * Holds a single messgae string and carries it across Android Parcel boundaries; the parcel
 * constructor and writeToParcel read and write that one string, so their order must stay matched
 * if fields are added.
 */
package com.example.overseagrapher.Bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 心跳包实体类
 */

public class HeartRequestBean implements Parcelable {
    private String messgae;

    /**
     * Rebuilds an instance from a parcel produced by writeToParcel; CREATOR calls it when
     * unparcelling.
     */
    public HeartRequestBean(Parcel in) {
        messgae = in.readString();
    }


    public HeartRequestBean() {
    }

    public void setMessgae(String messgae) {
        this.messgae = messgae;
    }

    public static final Creator<HeartRequestBean> CREATOR = new Creator<HeartRequestBean>() {
        @Override
        public HeartRequestBean createFromParcel(Parcel in) {
            return new HeartRequestBean(in);
        }

        @Override
        public HeartRequestBean[] newArray(int size) {
            return new HeartRequestBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messgae);
    }
}
