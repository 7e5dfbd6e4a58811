/*
 * Pairs a delete phase with a string value and carries them across parcels. The three mode
 * constants name the phases start, in progress and end; nothing here checks that type is one of
 * them.
 */
package com.example.overseagrapher.Bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 删除状态参数
 */

public class SdDeleteBean implements Parcelable {

    public static final int START_DELETE_MODE = 1;//开始删除
    public static final int DELETEING_MODE = 2;//正在删除中
    public static final int END_DELETE_MODE = 3;//删除结束

    private int type;
    private String value;

    public SdDeleteBean(int type, String value) {
        this.type = type;
        this.value = value;
    }

    /**
     * Leaves type at 0, which matches none of the mode constants, and value null.
     */
    public SdDeleteBean() {
    }

    /**
     * Reads type then value, the same order writeToParcel writes them.
     */
    public SdDeleteBean(Parcel in) {
        type = in.readInt();
        value = in.readString();
    }

    public static final Creator<SdDeleteBean> CREATOR = new Creator<SdDeleteBean>() {
        @Override
        public SdDeleteBean createFromParcel(Parcel in) {
            return new SdDeleteBean(in);
        }

        @Override
        public SdDeleteBean[] newArray(int size) {
            return new SdDeleteBean[size];
        }
    };

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(value);
    }
}
