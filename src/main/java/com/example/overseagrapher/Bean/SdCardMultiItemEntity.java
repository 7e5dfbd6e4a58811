/*
 * Wraps either a MediaDataInfo or a MediaTitieInfo as one row of a multi-type list, with
 * getItemType reporting, per the adapter library's MultiItemEntity contract, whether the row is a
 * title, an enlarged data row or a narrowed data row. Both payload references are held as given
 * and may be null. The whole entity parcels as the type int followed by the two nested
 * Parcelables.
 */
package com.example.overseagrapher.Bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SdCardMultiItemEntity implements MultiItemEntity, Parcelable {

    /**
     * The three item type values; the constructor and setItemType accept any int, and nothing here
     * checks that itemType is one of them.
     */
    public static final int TYPE_TITLE = 1;//标题布局
    public static final int TYPE_DATA_ENLARGE = 2;//内容布局（放大的）
    public static final int TYPE_DATA_NARROW = 3;//内容布局（缩小的）
    private int itemType;
    private MediaDataInfo mediaDataInfo;
    private MediaTitieInfo mediaTitieInfo;

    public SdCardMultiItemEntity(int itemType, MediaDataInfo mediaDataInfo, MediaTitieInfo mediaTitieInfo) {
        this.itemType = itemType;
        this.mediaDataInfo = mediaDataInfo;
        this.mediaTitieInfo = mediaTitieInfo;
    }

    /**
     * Nested objects are read with their own class loaders, in the same order writeToParcel wrote
     * them; a null payload written by writeParcelable reads back as null.
     */
    public SdCardMultiItemEntity(Parcel in) {
        itemType = in.readInt();
        mediaDataInfo = in.readParcelable(MediaDataInfo.class.getClassLoader());
        mediaTitieInfo = in.readParcelable(MediaTitieInfo.class.getClassLoader());
    }

    public static final Creator<SdCardMultiItemEntity> CREATOR = new Creator<SdCardMultiItemEntity>() {
        @Override
        public SdCardMultiItemEntity createFromParcel(Parcel in) {
            return new SdCardMultiItemEntity(in);
        }

        @Override
        public SdCardMultiItemEntity[] newArray(int size) {
            return new SdCardMultiItemEntity[size];
        }
    };

    public MediaDataInfo getMediaDataInfo() {
        return mediaDataInfo;
    }

    /** Name of the file this row shows, or null for a header row. */
    public String getFileName() {
        return mediaDataInfo == null ? null : mediaDataInfo.fileName;
    }

    public MediaTitieInfo getMediaTitieInfo() {
        return mediaTitieInfo;
    }

    /**
     * Changes only the row type; both payloads stay as they are.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setMediaDataInfo(MediaDataInfo mediaDataInfo) {
        this.mediaDataInfo = mediaDataInfo;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(itemType);
        dest.writeParcelable(mediaDataInfo, flags);
        dest.writeParcelable(mediaTitieInfo, flags);
    }
}
