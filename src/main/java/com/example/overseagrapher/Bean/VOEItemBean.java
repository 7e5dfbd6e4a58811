/*
 * Wraps a VOEBean together with a selection flag, two further flags and a time string, and makes
 * the whole item Parcelable. Each boolean is stored as one byte (1 or 0). The Parcel constructor
 * must read in the order writeToParcel writes: bean, three flag bytes, string.
 */
package com.example.overseagrapher.Bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VOEItemBean implements Parcelable {

    private VOEBean voeBean;
    private boolean isSelected;
    private boolean isEmrAlbum;
    private boolean isEmrVideo;
    private String timeDec;

    /**
     * Leaves every flag false and voeBean and timeDec null; callers fill them in through the
     * setters.
     */
    public VOEItemBean() {
    }

    public VOEItemBean(Parcel in) {
        voeBean = in.readParcelable(VOEBean.class.getClassLoader());
        // Any non-zero byte reads as true, so only the 1/0 written below matters for the round
        // trip.
        isSelected = in.readByte() != 0;
        isEmrAlbum = in.readByte() != 0;
        isEmrVideo = in.readByte() != 0;
        timeDec = in.readString();
    }

    public static final Creator<VOEItemBean> CREATOR = new Creator<VOEItemBean>() {
        @Override
        public VOEItemBean createFromParcel(Parcel in) {
            return new VOEItemBean(in);
        }

        @Override
        public VOEItemBean[] newArray(int size) {
            return new VOEItemBean[size];
        }
    };

    public VOEBean getVoeBean() {
        return voeBean;
    }

    public void setVoeBean(VOEBean voeBean) {
        this.voeBean = voeBean;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isEmrAlbum() {
        return isEmrAlbum;
    }

    public void setEmrAlbum(boolean emrAlbum) {
        isEmrAlbum = emrAlbum;
    }

    public boolean isEmrVideo() {
        return isEmrVideo;
    }

    public void setEmrVideo(boolean emrVideo) {
        isEmrVideo = emrVideo;
    }

    /**
     * timeDec has a setter but no getter in this class; it is still carried through the Parcel.
     */
    public void setTimeDec(String timeDec) {
        this.timeDec = timeDec;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null voeBean is written as null and comes back null in the Parcel constructor.
        dest.writeParcelable(voeBean, flags);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeByte((byte) (isEmrAlbum ? 1 : 0));
        dest.writeByte((byte) (isEmrVideo ? 1 : 0));
        dest.writeString(timeDec);
    }
}
