/*
 * Holds the same start, in progress and end delete phases and string value as SdDeleteBean, as a
 * separate Parcelable type; its fields are set only through the constructors and the parcel, with
 * no accessors.
 */
package com.example.overseagrapher.Bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 删除状态参数回调
 */

public class SdDeleteCallBackBean implements Parcelable {

    public static final int START_DELETE_MODE = 1;//开始删除
    public static final int DELETEING_MODE = 2;//正在删除中
    public static final int END_DELETE_MODE = 3;//删除结束

    /**
     * Holds one of the mode constants by convention; the default constructor leaves it 0, which
     * matches none of them.
     */
    private int type;
    private String value;

    public SdDeleteCallBackBean(int type, String value) {
        this.type = type;
        this.value = value;
    }

    public SdDeleteCallBackBean() {
    }

    public SdDeleteCallBackBean(Parcel in) {
        type = in.readInt();
        value = in.readString();
    }

    public static final Creator<SdDeleteCallBackBean> CREATOR = new Creator<SdDeleteCallBackBean>() {
        @Override
        public SdDeleteCallBackBean createFromParcel(Parcel in) {
            return new SdDeleteCallBackBean(in);
        }

        @Override
        public SdDeleteCallBackBean[] newArray(int size) {
            return new SdDeleteCallBackBean[size];
        }
    };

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
