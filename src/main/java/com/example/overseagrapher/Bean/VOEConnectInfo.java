/*
 * Links a video name to an album name under an optional Long id, as an entity tied to a greenDAO
 * session through setDaoSession. The session and DAO fields are transient and are never parcelled,
 * so an instance restored from a parcel has no DAO until setDaoSession is called again.
 */
package com.example.overseagrapher.Bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zendarel.sample.greendao.DaoSession;
import com.zendarel.sample.greendao.VOEConnectInfoDao;

public class VOEConnectInfo implements Parcelable {
    private Long id;
    private String videoName;
    private String albumName;
    /**
     * Transient, so both parcelling here and Java serialization skip it, as they do myDao.
     */
    private transient DaoSession daoSession;

    private transient VOEConnectInfoDao myDao;
    public VOEConnectInfo(Long id, String videoName, String albumName) {
        this.id = id;
        this.videoName = videoName;
        this.albumName = albumName;
    }
    public VOEConnectInfo() {
    }

    /**
     * A leading byte marks whether an id follows: 0 means null, any other value means a long comes
     * next. For example an entity with id 5 is written as byte 1, then long 5, then the two names.
     */
    public VOEConnectInfo(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        videoName = in.readString();
        albumName = in.readString();
    }

    public static final Creator<VOEConnectInfo> CREATOR = new Creator<VOEConnectInfo>() {
        @Override
        public VOEConnectInfo createFromParcel(Parcel in) {
            return new VOEConnectInfo(in);
        }

        @Override
        public VOEConnectInfo[] newArray(int size) {
            return new VOEConnectInfo[size];
        }
    };

    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null clears both the session and the DAO instead of throwing.
        myDao = daoSession != null ? daoSession.getVOEConnectInfoDao() : null;
    }

    public String getAlbumName() {
        return this.albumName;
    }
    public Long getId() {
        return this.id;
    }
    public String getVideoName() {
        return this.videoName;
    }
    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(videoName);
        dest.writeString(albumName);
    }
}
