/*
 * Holds display data for one video: a nick name, video and thumbnail locations, size, two
 * resolutions, a duration and a timestamp. Size, resolutions and duration are kept as ready-made
 * strings rather than numbers, so callers format them before setting them. Every field has a
 * getter and a setter, and the parcel constructor and writeToParcel move all eight fields in one
 * fixed order.
 */
package com.example.overseagrapher.Bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 视频信息实体类
 */

public class VOEBean implements Parcelable {
    private String nickName;//昵称
    private String videoUrl;//video地址
    private String albumUrl;//缩略图地址
    private String fileSize;//文件大小
    private String videoWAHStr;//视频分辨率
    private String picWAHStr;//缩略图分辨率
    /**
     * The only numeric field; in the parcel it travels as a long between the two resolution
     * strings and the duration.
     */
    private long timemillis;
    private String videoDuration;//视频时长


    /**
     * Reads the strings and the long in exactly the order writeToParcel writes them; adding a
     * field in only one of the two places shifts every later read, so for example the long would
     * be taken from string bytes.
     */
    public VOEBean(Parcel in) {
        nickName = in.readString();
        videoUrl = in.readString();
        albumUrl = in.readString();
        fileSize = in.readString();
        videoWAHStr = in.readString();
        picWAHStr = in.readString();
        timemillis = in.readLong();
        videoDuration = in.readString();
    }

    public static final Creator<VOEBean> CREATOR = new Creator<VOEBean>() {
        @Override
        public VOEBean createFromParcel(Parcel in) {
            return new VOEBean(in);
        }

        @Override
        public VOEBean[] newArray(int size) {
            return new VOEBean[size];
        }
    };

    public String getAlbumUrl() {
        return albumUrl;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPicWAHStr() {
        return picWAHStr;
    }

    public long getTimemillis() {
        return timemillis;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoWAHStr() {
        return videoWAHStr;
    }

    public void setAlbumUrl(String albumUrl) {
        this.albumUrl = albumUrl;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPicWAHStr(String picWAHStr) {
        this.picWAHStr = picWAHStr;
    }

    public void setTimemillis(long timemillis) {
        this.timemillis = timemillis;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVideoWAHStr(String videoWAHStr) {
        this.videoWAHStr = videoWAHStr;
    }

    /**
     * Leaves every string null and timemillis 0 until the setters run.
     */
    public VOEBean(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickName);
        dest.writeString(videoUrl);
        dest.writeString(albumUrl);
        dest.writeString(fileSize);
        dest.writeString(videoWAHStr);
        dest.writeString(picWAHStr);
        dest.writeLong(timemillis);
        dest.writeString(videoDuration);
    }
}
