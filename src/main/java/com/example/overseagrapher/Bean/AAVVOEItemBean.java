/*
 * Parcelable wrapper around a single VOEItemBean so it can be passed in an Intent or Bundle.
 * writeToParcel writes it as a nested parcelable, and the Parcel constructor reads it back.
 */
package com.example.overseagrapher.Bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AAVVOEItemBean implements Parcelable {

    private VOEItemBean voeItemBean;

    public AAVVOEItemBean(VOEItemBean voeItemBean) {
        this.voeItemBean = voeItemBean;
    }

    public VOEItemBean getVoeItemBean() {
        return voeItemBean;
    }

    public static final Creator<AAVVOEItemBean> CREATOR = new Creator() {
        public AAVVOEItemBean createFromParcel(Parcel source) {
            return new AAVVOEItemBean(source);
        }

        public AAVVOEItemBean[] newArray(int size) {
            return new AAVVOEItemBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(voeItemBean, flags);
    }

    public AAVVOEItemBean(Parcel in) {
        // VOEItemBean's class loader is needed to create the nested object, and a null item is
        // read back as null.
        this.voeItemBean = in.readParcelable(VOEItemBean.class.getClassLoader());
    }

}
