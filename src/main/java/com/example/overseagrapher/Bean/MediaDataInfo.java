/*
 * Describes one media file, video or picture, with fields filled partly by Gson from the JSON keys
 * file, sub, size and duration and partly by the app, such as paths, a time range, preformatted
 * display strings and selection state. It moves between components as a Parcelable, where the
 * parcel constructor and writeToParcel must keep the same field order. equals decides identity
 * from type, file name, file path, start time and origin path only.
 */
package com.example.overseagrapher.Bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class MediaDataInfo implements Parcelable {

    public static final String PHOTO = "photo"; // 图片
    public static final String LOOP = "loop"; // 循环视频
    public static final String EMR = "emr"; // 紧急视频

    /**
     * Values for mediaType; a new instance starts at TYPE_VIDEO until something sets it.
     */
    public static final int TYPE_VIDEO = 0; //视频
    public static final int TYPE_PICTURE = 1; //图片

    /**
     * Gson fills this from the JSON key file rather than from the field name.
     */
    @SerializedName("file")
    public String fileName; //文件名

    public String filePath; //文件路径

    @SerializedName("sub")
    public int sub;

    @SerializedName("size")
    public int size; //文件大小

    @SerializedName("duration")
    public int duration; //时间长度

    public String type; //文件类型

    public int mediaType = TYPE_VIDEO; //媒体类型:  视频 或者 图片

    /**
     * Starts as an empty string rather than null, as does originPath; direct assignment can still
     * set either to null.
     */
    public String thumbnailPath = ""; //缩略图路径

    public String originPath = ""; //原图的路径

    public long headerId;

    public long startTime;

    public long endTime;

    public String breviaryTime;

    public boolean isSelected;

    public String fileWAHStr;

    public String sizeStr;

    public String durationStr;

    public String subFilePath;

    public boolean isBottomEmr;

    public boolean isH265;

    public MediaDataInfo() {
    }

    /**
     * Reads in the fixed order writeToParcel writes, which differs from declaration order (type
     * comes first); booleans travel as one byte each, and any non-zero byte reads as true.
     */
    public MediaDataInfo(Parcel in) {
        type = in.readString();
        mediaType = in.readInt();
        size = in.readInt();
        duration = in.readInt();
        fileName = in.readString();
        sub = in.readInt();
        filePath = in.readString();
        thumbnailPath = in.readString();
        originPath = in.readString();
        headerId = in.readLong();
        startTime = in.readLong();
        endTime = in.readLong();
        breviaryTime = in.readString();
        isSelected = in.readByte() != 0;
        fileWAHStr = in.readString();
        sizeStr = in.readString();
        durationStr = in.readString();
        subFilePath = in.readString();
        isBottomEmr = in.readByte() != 0;
        isH265 = in.readByte() != 0;
    }

    public static final Creator<MediaDataInfo> CREATOR = new Creator<MediaDataInfo>() {
        @Override
        public MediaDataInfo createFromParcel(Parcel in) {
            return new MediaDataInfo(in);
        }

        @Override
        public MediaDataInfo[] newArray(int size) {
            return new MediaDataInfo[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MediaDataInfo) {
            MediaDataInfo mediaDataInfo = (MediaDataInfo) obj;
            // Two instances match when type, fileName, filePath, startTime and originPath agree;
            // TextUtils.equals counts two nulls as equal, and size, selection state and the other
            // fields are ignored, so a selected and an unselected copy of the same file compare
            // equal.
            return TextUtils.equals(this.type, mediaDataInfo.type) && TextUtils.equals(this.fileName, mediaDataInfo.fileName) && TextUtils.equals(this.filePath, mediaDataInfo.filePath) && this.startTime == mediaDataInfo.startTime && TextUtils.equals(this.originPath, mediaDataInfo.originPath);
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeInt(mediaType);
        dest.writeInt(size);
        dest.writeInt(duration);
        dest.writeString(fileName);
        dest.writeInt(sub);
        dest.writeString(filePath);
        dest.writeString(thumbnailPath);
        dest.writeString(originPath);
        dest.writeLong(headerId);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeString(breviaryTime);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeString(fileWAHStr);
        dest.writeString(sizeStr);
        dest.writeString(durationStr);
        dest.writeString(subFilePath);
        dest.writeByte((byte) (isBottomEmr ? 1 : 0));
        dest.writeByte((byte) (isH265 ? 1 : 0));
    }
}
