/*
 * Wraps a SettingItemInfo with a row type that getItemType reports under the MultiItemEntity
 * contract, choosing among header, title and five item layouts. The type is fixed once
 * constructed, while the wrapped info can be swapped with setSettingItemInfo; parcelling writes
 * the type followed by the nested info.
 */
package com.example.overseagrapher.Bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 设置界面的MultiItemEntity
 */

public class SettingMultiItemEntity implements MultiItemEntity, Parcelable {

    /**
     * Seven consecutive values from 1 to 7; the constructor stores any int without checking it
     * against them.
     */
    public static final int TYPE_HEADER = 1;//头部
    public static final int TYPE_TITLE = 2;//标题
    public static final int TYPE_ITEM_01 = 3;
    public static final int TYPE_ITEM_02 = 4;
    public static final int TYPE_ITEM_03 = 5;
    public static final int TYPE_ITEM_04 = 6;
    public static final int TYPE_ITEM_05 = 7;

    private int type;
    private SettingItemInfo settingItemInfo;

    public SettingMultiItemEntity(int type, SettingItemInfo settingItemInfo) {
        this.type = type;
        this.settingItemInfo = settingItemInfo;
    }

    /**
     * Reads type, then the nested SettingItemInfo with its own class loader, matching
     * writeToParcel; a null info written there reads back as null.
     */
    public SettingMultiItemEntity(Parcel in) {
        type = in.readInt();
        settingItemInfo = in.readParcelable(SettingItemInfo.class.getClassLoader());
    }

    public static final Creator<SettingMultiItemEntity> CREATOR = new Creator<SettingMultiItemEntity>() {
        @Override
        public SettingMultiItemEntity createFromParcel(Parcel in) {
            return new SettingMultiItemEntity(in);
        }

        @Override
        public SettingMultiItemEntity[] newArray(int size) {
            return new SettingMultiItemEntity[size];
        }
    };

    public SettingItemInfo getSettingItemInfo() {
        return settingItemInfo;
    }

    public void setSettingItemInfo(SettingItemInfo settingItemInfo) {
        this.settingItemInfo = settingItemInfo;
    }

    @Override
    public int getItemType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeParcelable(settingItemInfo, flags);
    }
}
