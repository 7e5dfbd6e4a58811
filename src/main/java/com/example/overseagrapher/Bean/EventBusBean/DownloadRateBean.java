/*
 * Carries one download's progress (tag, bytes so far, total bytes, rate and two URL strings) as a
 * Parcelable value, and defines int status codes from -1 to 4. The Parcel constructor and
 * writeToParcel must keep the same field order, four ints then two strings, because a Parcel
 * stores values by position and not by name. Android rebuilds instances through CREATOR.
 */
package com.example.overseagrapher.Bean.EventBusBean;

import android.os.Parcel;
import android.os.Parcelable;

public class DownloadRateBean implements Parcelable {
    private int tag;
    /**
     * Both byte counts are int, so they top out at Integer.MAX_VALUE (2147483647 bytes, about 2
     * GiB).
     */
    private int soFarBytes;
    private int totalBytes; //文件大小
    private String downloadUrl;
    private String localSavedUrl;
    /**
     * This class has no getter for downloadRate, but the value is still written to and read from
     * the Parcel.
     */
    private int downloadRate;

    /**
     * Status codes: -1 is error, and 1 to 4 are start, in progress, pause and complete. No
     * constant has the value 0.
     */
    public static final int DOWNLOAdERROR = -1;
    public static final int DOWNLOAdSTART = 1;
    public static final int DOWNLOAdING = 2;
    public static final int DOWNLOAdPAUSE = 3;
    public static final int DOWNLOAdCOMPLETE = 4;

    public int getTag() {
        return tag;
    }

    public int getSoFarBytes() {
        return soFarBytes;
    }

    public int getTotalBytes() {
        return totalBytes;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getLocalSavedUrl() {
        return localSavedUrl;
    }

    /**
     * downloadRate is the fourth argument, ahead of both URLs, which matches the order used in the
     * Parcel.
     */
    public DownloadRateBean(int tag, int soFarBytes, int totalBytes, int downloadRate, String downloadUrl, String localSavedUrl) {
        this.tag = tag;
        this.soFarBytes = soFarBytes;
        this.totalBytes = totalBytes;
        this.downloadRate = downloadRate;
        this.downloadUrl = downloadUrl;
        this.localSavedUrl = localSavedUrl;
    }

    /**
     * Reads tag, soFarBytes, totalBytes, downloadRate, downloadUrl, localSavedUrl in exactly the
     * order writeToParcel writes them. Moving one read shifts every value after it.
     */
    public DownloadRateBean(Parcel in) {
        tag = in.readInt();
        soFarBytes = in.readInt();
        totalBytes = in.readInt();
        downloadRate = in.readInt();
        downloadUrl = in.readString();
        localSavedUrl = in.readString();
    }

    public static final Creator<DownloadRateBean> CREATOR = new Creator<DownloadRateBean>() {
        @Override
        public DownloadRateBean createFromParcel(Parcel in) {
            return new DownloadRateBean(in);
        }

        @Override
        public DownloadRateBean[] newArray(int size) {
            return new DownloadRateBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tag);
        dest.writeInt(soFarBytes);
        dest.writeInt(totalBytes);
        dest.writeInt(downloadRate);
        dest.writeString(downloadUrl);
        dest.writeString(localSavedUrl);
    }
}
