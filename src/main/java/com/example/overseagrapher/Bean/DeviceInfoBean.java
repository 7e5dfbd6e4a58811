/*
 * Holds four storage figures as strings: cardcapacity, remainspace, movspace and emrspace. It is
 * Parcelable, written and read in that same order. Only cardcapacity and remainspace have getters,
 * so movspace and emrspace can be set and parceled but not read back through this class.
 */
package com.example.overseagrapher.Bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceInfoBean implements Parcelable {

    private String cardcapacity;
    private String remainspace;
    private String movspace;
    private String emrspace;

    public String getCardcapacity() {
        return cardcapacity;
    }

    public String getRemainspace() {
        return remainspace;
    }

    public void setCardcapacity(String cardcapacity) {
        this.cardcapacity = cardcapacity;
    }

    public void setEmrspace(String emrspace) {
        this.emrspace = emrspace;
    }

    public void setMovspace(String movspace) {
        this.movspace = movspace;
    }

    public void setRemainspace(String remainspace) {
        this.remainspace = remainspace;
    }

    public static final Creator<DeviceInfoBean> CREATOR = new Creator() {
        public DeviceInfoBean createFromParcel(Parcel source) {
            return new DeviceInfoBean(source);
        }

        public DeviceInfoBean[] newArray(int size) {
            return new DeviceInfoBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor field for field.
        dest.writeString(this.cardcapacity);
        dest.writeString(this.remainspace);
        dest.writeString(this.movspace);
        dest.writeString(this.emrspace);
    }

    public DeviceInfoBean() {
    }

    /**
     * Reads the four strings in write order; any of them may come back null.
     */
    public DeviceInfoBean(Parcel in) {
        this.cardcapacity = in.readString();
        this.remainspace = in.readString();
        this.movspace = in.readString();
        this.emrspace = in.readString();
    }
}
