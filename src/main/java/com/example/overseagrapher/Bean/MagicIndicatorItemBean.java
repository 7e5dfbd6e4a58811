/*
 * Describes one indicator entry as a title plus two image resource ids, one for the normal state
 * and one for the selected state. Instances have no setters, so they don't change after
 * construction; the parcel constructor and writeToParcel move the three fields in the same order:
 * titleStr, mormalImgResource, selectedImgResource.
 */
package com.example.overseagrapher.Bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 指示器条目的实体类
 */

public class MagicIndicatorItemBean implements Parcelable {
    private String titleStr;
    /**
     * Resource ids are plain ints; nothing here checks that they refer to existing drawables.
     */
    private int mormalImgResource;
    private int selectedImgResource;

    public MagicIndicatorItemBean(String titleStr, int mormalImgResource, int selectedImgResource) {
        this.titleStr = titleStr;
        this.mormalImgResource = mormalImgResource;
        this.selectedImgResource = selectedImgResource;
    }

    /**
     * Must read fields in the order writeToParcel writes them; swapping the two int reads would
     * silently exchange the normal and selected images.
     */
    public MagicIndicatorItemBean(Parcel in) {
        titleStr = in.readString();
        mormalImgResource = in.readInt();
        selectedImgResource = in.readInt();
    }

    public static final Creator<MagicIndicatorItemBean> CREATOR = new Creator<MagicIndicatorItemBean>() {
        @Override
        public MagicIndicatorItemBean createFromParcel(Parcel in) {
            return new MagicIndicatorItemBean(in);
        }

        @Override
        public MagicIndicatorItemBean[] newArray(int size) {
            return new MagicIndicatorItemBean[size];
        }
    };

    public int getMormalImgResource() {
        return mormalImgResource;
    }

    public int getSelectedImgResource() {
        return selectedImgResource;
    }

    public String getTitleStr() {
        return titleStr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(titleStr);
        dest.writeInt(mormalImgResource);
        dest.writeInt(selectedImgResource);
    }
}
