/*
 * Carries one flag saying whether a choose bar should be shown, fixed at construction or restored
 * from a parcel.
 */
package com.example.overseagrapher.Bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 是否展示选择栏的bean
 */

public class SdcardShowChooseBean implements Parcelable {
    private boolean shouldShow;

    /**
     * Leaves shouldShow false.
     */
    public SdcardShowChooseBean() {
    }

    public SdcardShowChooseBean(boolean shouldShow) {
        this.shouldShow = shouldShow;
    }

    /**
     * The flag travels as a single byte: writeToParcel writes 1 for true and 0 for false, and any
     * non-zero byte reads as true.
     */
    public SdcardShowChooseBean(Parcel in) {
        shouldShow = in.readByte() != 0;
    }

    public static final Creator<SdcardShowChooseBean> CREATOR = new Creator<SdcardShowChooseBean>() {
        @Override
        public SdcardShowChooseBean createFromParcel(Parcel in) {
            return new SdcardShowChooseBean(in);
        }

        @Override
        public SdcardShowChooseBean[] newArray(int size) {
            return new SdcardShowChooseBean[size];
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
