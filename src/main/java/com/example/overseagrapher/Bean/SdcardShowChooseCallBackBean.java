/*
 * Carries the same single show-or-hide flag as SdcardShowChooseBean under its own class; the two
 * have identical fields and parcel format but are distinct, non-interchangeable types.
 */
package com.example.overseagrapher.Bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 是否展示选择栏的bean（回调）
 */

public class SdcardShowChooseCallBackBean implements Parcelable {
    private boolean shouldShow;

    public SdcardShowChooseCallBackBean() {
    }

    public SdcardShowChooseCallBackBean(boolean shouldShow) {
        this.shouldShow = shouldShow;
    }

    /**
     * Reads back the one byte writeToParcel writes; any non-zero value gives true, while a
     * default-constructed instance holds false.
     */
    public SdcardShowChooseCallBackBean(Parcel in) {
        shouldShow = in.readByte() != 0;
    }

    public static final Creator<SdcardShowChooseCallBackBean> CREATOR = new Creator<SdcardShowChooseCallBackBean>() {
        @Override
        public SdcardShowChooseCallBackBean createFromParcel(Parcel in) {
            return new SdcardShowChooseCallBackBean(in);
        }

        @Override
        public SdcardShowChooseCallBackBean[] newArray(int size) {
            return new SdcardShowChooseCallBackBean[size];
        }
    };

    public boolean getShouldShow() {
        return shouldShow;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (shouldShow ? 1 : 0));
    }
}
