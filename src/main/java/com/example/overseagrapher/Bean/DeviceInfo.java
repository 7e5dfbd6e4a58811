/*
 * Saved device record (nickname, SSID, password, SN code, firmware versions, notify time, default
 * flag, type) that is used as a greenDAO entity and passed between components as a Parcelable.
 * setDaoSession attaches a session and caches its DeviceInfoDao. The session and DAO are transient
 * and not parceled, so a copy read from a Parcel has none until setDaoSession is called. The
 * Parcel constructor reads fields in the exact order writeToParcel writes them: the id, six
 * strings, a long, then two ints.
 */
package com.example.overseagrapher.Bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zendarel.sample.greendao.DaoSession;
import com.zendarel.sample.greendao.DeviceInfoDao;

public class DeviceInfo implements Parcelable {

    /**
     * Row id; it defaults to 0 when built with the no-argument constructor.
     */
    private long id;
    private String deviceNickName;
    private String deviceSsid;
    private String devicePassword;
    private String deviceSnCode;
    /**
     * 固件号
     */
    private String deviceFirmVersion;
    /**
     * 新固件号
     */
    private String deviceNewFirmVersion;
    /**
     * 成功通知SN号的时间
     */
    private long lastNotifyMillis;

    /**
     * 是否设为默认设备
     */
    private int isDefault;
    /**
     * Stored and parceled as a raw int; this class gives the values no meaning.
     */
    private int deviceType;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient DeviceInfoDao myDao;

    /**
     * Passing null clears both the session and the cached DAO.
     */
    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getDeviceInfoDao() : null;
    }

    /**
     * Must read in the same order as writeToParcel; a new field has to be added to both at the
     * same position.
     */
    public DeviceInfo(Parcel in) {
        this.id = in.readLong();
        this.deviceNickName = in.readString();
        this.deviceSsid = in.readString();
        this.devicePassword = in.readString();
        this.deviceSnCode = in.readString();
        this.deviceFirmVersion = in.readString();
        this.deviceNewFirmVersion = in.readString();
        this.lastNotifyMillis = in.readLong();
        this.isDefault = in.readInt();
        this.deviceType = in.readInt();
    }

    public DeviceInfo() {
    }

    /**
     * Takes every persisted field in parcel order, which lets the database layer build a complete
     * row in one call.
     */
    public DeviceInfo(long id, String deviceNickName, String deviceSsid, String devicePassword, String deviceSnCode, String deviceFirmVersion,
                      String deviceNewFirmVersion, long lastNotifyMillis, int isDefault, int deviceType) {
        this.id = id;
        this.deviceNickName = deviceNickName;
        this.deviceSsid = deviceSsid;
        this.devicePassword = devicePassword;
        this.deviceSnCode = deviceSnCode;
        this.deviceFirmVersion = deviceFirmVersion;
        this.deviceNewFirmVersion = deviceNewFirmVersion;
        this.lastNotifyMillis = lastNotifyMillis;
        this.isDefault = isDefault;
        this.deviceType = deviceType;
    }

    public String getDeviceFirmVersion() {
        return deviceFirmVersion;
    }

    public String getDeviceNewFirmVersion() {
        return deviceNewFirmVersion;
    }

    public String getDeviceNickName() {
        return deviceNickName;
    }

    public String getDevicePassword() {
        return devicePassword;
    }

    /**
     * Only this getter truncates. For example, a 24-character code returns its first 20
     * characters, while null, empty or short codes are returned unchanged. The full value stays
     * stored and parceled.
     */
    public String getDeviceSnCode() {
        if (!TextUtils.isEmpty(deviceSnCode) && deviceSnCode.length() > 20) {
            return deviceSnCode.substring(0, 20);
        }
        return deviceSnCode;
    }

    public String getDeviceSsid() {
        return deviceSsid;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public long getId() {
        return id;
    }

    /**
     * Returned as a raw int, not a boolean.
     */
    public int getIsDefault() {
        return isDefault;
    }

    public long getLastNotifyMillis() {
        return lastNotifyMillis;
    }

    public void setDeviceFirmVersion(String deviceFirmVersion) {
        this.deviceFirmVersion = deviceFirmVersion;
    }

    public void setDeviceNewFirmVersion(String deviceNewFirmVersion) {
        this.deviceNewFirmVersion = deviceNewFirmVersion;
    }

    public void setDeviceNickName(String deviceNickName) {
        this.deviceNickName = deviceNickName;
    }

    public void setDevicePassword(String devicePassword) {
        this.devicePassword = devicePassword;
    }

    public void setDeviceSnCode(String deviceSnCode) {
        this.deviceSnCode = deviceSnCode;
    }

    public void setDeviceSsid(String deviceSsid) {
        this.deviceSsid = deviceSsid;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public void setLastNotifyMillis(long lastNotifyMillis) {
        this.lastNotifyMillis = lastNotifyMillis;
    }


    /**
     * Rebuilds instances through the Parcel constructor.
     */
    public static final Creator<DeviceInfo> CREATOR = new Creator() {
        public DeviceInfo createFromParcel(Parcel source) {
            return new DeviceInfo(source);
        }

        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order defines the parcel layout that the Parcel constructor reads back.
        dest.writeLong(this.id);
        dest.writeString(this.deviceNickName);
        dest.writeString(this.deviceSsid);
        dest.writeString(this.devicePassword);
        dest.writeString(this.deviceSnCode);
        dest.writeString(this.deviceFirmVersion);
        dest.writeString(this.deviceNewFirmVersion);
        dest.writeLong(this.lastNotifyMillis);
        dest.writeInt(this.isDefault);
        dest.writeInt(this.deviceType);
    }

}
