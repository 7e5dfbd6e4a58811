/*
 * Parcelable pair of strings, Cmd and Status, that are set through the constructor or setters.
 * They are written and read in that order.
 */
package com.example.overseagrapher.Bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceResponseBean implements Parcelable {

    public DeviceResponseBean() {
    }

    /**
     * The field names start with a capital letter, and the getters and setters keep them as they
     * are.
     */
    private String Cmd;
    private String Status;

    public DeviceResponseBean(String cmd, String status) {
        Cmd = cmd;
        Status = status;
    }

    public String getCmd() {
        return Cmd;
    }

    public String getStatus() {
        return Status;
    }

    public void setCmd(String Cmd) {
        this.Cmd = Cmd;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public static final Creator<DeviceResponseBean> CREATOR = new Creator() {
        public DeviceResponseBean createFromParcel(Parcel source) {
            return new DeviceResponseBean(source);
        }

        public DeviceResponseBean[] newArray(int size) {
            return new DeviceResponseBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Cmd is written before Status, and the Parcel constructor reads them in the same order.
        dest.writeString(this.Cmd);
        dest.writeString(this.Status);
    }

    public DeviceResponseBean(Parcel in) {
        this.Cmd = in.readString();
        this.Status = in.readString();
    }
}
