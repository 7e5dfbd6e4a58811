/*
 * Database entity pairing an id with a stored download path, with a transient greenDAO session and
 * DAO attached through setDaoSession. It is Parcelable in the order id, then path. The session and
 * DAO are not parceled, so an instance read from a Parcel needs setDaoSession again before any DAO
 * use.
 */
package com.example.overseagrapher.Bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zendarel.sample.greendao.DaoSession;
import com.zendarel.sample.greendao.DownloadInfoDao;

/**
 * 下载的信息类，存放的是下载好的文件的路径
 */
public class DownloadInfo implements Parcelable {
    private long id;
    private String downLoadPath;
    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient DownloadInfoDao myDao;

    /**
     * A null session clears the cached DAO as well.
     */
    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getDownloadInfoDao() : null;
    }

    /**
     * Reads the id before the path, matching writeToParcel.
     */
    public DownloadInfo(Parcel in) {
        this.id = in.readLong();
        this.downLoadPath = in.readString();
    }

    public DownloadInfo() {
    }

    public DownloadInfo(long id, String downLoadPath) {
        this.id = id;
        this.downLoadPath = downLoadPath;
    }

    /**
     * Leaves id at 0, the default for a long.
     */
    public DownloadInfo(String downLoadPath) {
        this.downLoadPath = downLoadPath;
    }

    public String getDownLoadPath() {
        return downLoadPath;
    }

    public long getId() {
        return id;
    }

    public void setDownLoadPath(String downLoadPath) {
        this.downLoadPath = downLoadPath;
    }

    public void setId(long id) {
        this.id = id;
    }

    public static final Creator<DownloadInfo> CREATOR = new Creator() {
        public DownloadInfo createFromParcel(Parcel source) {
            return new DownloadInfo(source);
        }

        public DownloadInfo[] newArray(int size) {
            return new DownloadInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id is written first, then the path; the Parcel constructor depends on this order.
        dest.writeLong(this.id);
        dest.writeString(this.downLoadPath);
    }
}
