/*
 * Keeps a table of download records, reached through a greenDAO DAO passed to the constructor, and
 * answers queries about it. Each query method loads every row ordered by ascending Id and then
 * checks emptiness, filters by path or takes the first row. The Parcelable methods read and write
 * no fields.
 */
package com.example.overseagrapher.Helper;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zendarel.sample.greendao.DownloadInfoDao;
import com.example.overseagrapher.Bean.DownloadInfo;

import java.util.List;

public class DownloadDaoHelper implements Parcelable {

    private DownloadInfoDao downloadInfoDao;
    private Context context;

    public DownloadDaoHelper(Context context, DownloadInfoDao downloadInfoDao) {
        this.context = context;
        this.downloadInfoDao = downloadInfoDao;
    }

    /**
     * True when the table holds at least one record; the whole ordered list is loaded just to test
     * it.
     */
    public boolean hasDownloads() {
        List<DownloadInfo> downloadInfos = downloadInfoDao.queryBuilder().orderAsc(DownloadInfoDao.Properties.Id).list();
        return downloadInfos != null && !downloadInfos.isEmpty();
    }

    /**
     * An empty or null url returns at once. Otherwise every record whose download path equals the
     * url is deleted, so duplicate rows for one url all go.
     */
    public void deleteByUrl(String url) {
        if (TextUtils.isEmpty(url)) return;

        List<DownloadInfo> downloadInfos = downloadInfoDao.queryBuilder().orderAsc(DownloadInfoDao.Properties.Id).list();
        if (downloadInfos != null && !downloadInfos.isEmpty()) {
            for (DownloadInfo downloadInfo : downloadInfos) {
                if (downloadInfo.getDownLoadPath().equals(url)) {
                    downloadInfoDao.delete(downloadInfo);
                }
            }
        }
    }

    /**
     * Returns the download path of the record with the lowest Id, or "" when the table is empty.
     */
    public String getFirstUrl() {
        List<DownloadInfo> downloadInfos = downloadInfoDao.queryBuilder().orderAsc(DownloadInfoDao.Properties.Id).list();
        if (downloadInfos != null && !downloadInfos.isEmpty()) {
            return downloadInfos.get(0).getDownLoadPath();
        }
        return "";
    }

    /**
     * insertOrReplace overwrites an existing row with the same key instead of adding a second one.
     */
    public void save(DownloadInfo downloadInfo) {
        downloadInfoDao.insertOrReplace(downloadInfo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public DownloadDaoHelper() {
    }

    public static final Creator<DownloadDaoHelper> CREATOR = new Creator<DownloadDaoHelper>() {
        @Override
        public DownloadDaoHelper createFromParcel(Parcel source) {
            return new DownloadDaoHelper();
        }

        @Override
        public DownloadDaoHelper[] newArray(int size) {
            return new DownloadDaoHelper[size];
        }
    };
}
