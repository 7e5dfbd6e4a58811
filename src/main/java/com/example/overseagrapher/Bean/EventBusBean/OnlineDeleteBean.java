/*
 * Pairs a list position with an SdCardMultiItemEntity so both can travel in one Parcel. The Parcel
 * constructor reads the int and then the nested Parcelable, mirroring the order in writeToParcel.
 */
package com.example.overseagrapher.Bean.EventBusBean;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.overseagrapher.Bean.SdCardMultiItemEntity;

public class OnlineDeleteBean implements Parcelable {
    /**
     * position has no getter here; it is only carried through the Parcel.
     */
    private int position;
    private SdCardMultiItemEntity sdCardMultiItemEntity;

    public OnlineDeleteBean(int position, SdCardMultiItemEntity sdCardMultiItemEntity) {
        this.position = position;
        this.sdCardMultiItemEntity = sdCardMultiItemEntity;
    }

    public OnlineDeleteBean(Parcel in) {
        position = in.readInt();
        // Passing the entity class's loader lets the nested Parcelable's CREATOR be found during
        // unmarshalling. An entity written as null is read back as null.
        sdCardMultiItemEntity = in.readParcelable(SdCardMultiItemEntity.class.getClassLoader());
    }

    public static final Creator<OnlineDeleteBean> CREATOR = new Creator<OnlineDeleteBean>() {
        @Override
        public OnlineDeleteBean createFromParcel(Parcel in) {
            return new OnlineDeleteBean(in);
        }

        @Override
        public OnlineDeleteBean[] newArray(int size) {
            return new OnlineDeleteBean[size];
        }
    };

    public SdCardMultiItemEntity getSdCardMultiItemEntity() {
        return sdCardMultiItemEntity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(position);
        dest.writeParcelable(sdCardMultiItemEntity, flags);
    }
}
