/*
 * Holds what one settings row shows: a drawable id, a title, a remark text and a checked flag. The
 * remark and the checked flag can change after construction through setters, while the drawable id
 * and the title stay fixed; all four fields go through the parcel in declaration order.
 */
package com.example.overseagrapher.Bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 自定义ItemInfo
 */

public class SettingItemInfo implements Parcelable {
    /**
     * Has no getter, so outside this class its only way out is the parcel.
     */
    private int drawableId;//图片
    private String firstStr;//标题
    private String secondStr;//备注
    private boolean hasChecked;//是否选中

    /**
     * Leaves both strings null, drawableId 0 and hasChecked false.
     */
    public SettingItemInfo(){}

    public SettingItemInfo(int drawableId, String firstStr, String secondStr, boolean hasChecked) {
        this.drawableId = drawableId;
        this.firstStr = firstStr;
        this.secondStr = secondStr;
        this.hasChecked = hasChecked;
    }

    /**
     * Must read in the order writeToParcel writes: the int, the two strings, then the checked flag
     * as one byte.
     */
    public SettingItemInfo(Parcel in) {
        drawableId = in.readInt();
        firstStr = in.readString();
        secondStr = in.readString();
        hasChecked = in.readByte() != 0;
    }

    public static final Creator<SettingItemInfo> CREATOR = new Creator<SettingItemInfo>() {
        @Override
        public SettingItemInfo createFromParcel(Parcel in) {
            return new SettingItemInfo(in);
        }

        @Override
        public SettingItemInfo[] newArray(int size) {
            return new SettingItemInfo[size];
        }
    };

    public String getFirstStr() {
        return firstStr;
    }

    public String getSecondStr() {
        return secondStr;
    }

    public boolean getHasChecked() {
        return hasChecked;
    }

    public void setHasChecked(boolean hasChecked) {
        this.hasChecked = hasChecked;
    }

    public void setSecondStr(String secondStr) {
        this.secondStr = secondStr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(drawableId);
        dest.writeString(firstStr);
        dest.writeString(secondStr);
        dest.writeByte((byte) (hasChecked ? 1 : 0));
    }
}
