/*
 * Firmware package record tied to a device SSID, holding codes, upload time, download URL, memo,
 * MD5 values, hardware code, size and the local save path. It is a greenDAO entity with a
 * transient session and DAO set through setDaoSession, and it is Parcelable. writeToParcel writes
 * one long and eleven strings in declaration order, and the Parcel constructor reads them back in
 * that order. Size and upload time are kept as strings, so callers must parse them before doing
 * any arithmetic or comparison.
 */
package com.example.overseagrapher.Bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zendarel.sample.greendao.DaoSession;
import com.zendarel.sample.greendao.FirmwareInfoDao;

/**
 * 固件信息
 */
public class FirmwareInfo implements Parcelable {

    /**
     * Row id; it stays 0 when the object is built with the no-argument constructor.
     */
    private long id;
    /**
     * 设备得ssid
     */
    private String deviceSsid;
    /**
     * 原始的MD5校验码
     */
    private String originMd5Code;
    private String code;
    private String firmwareCode;
    /**
     * Stored as a plain string; this class enforces no format.
     */
    private String uploadTime;
    /**
     * url 下载链接
     */
    private String firmwareUrl;
    /**
     * 固件的一些描述
     */
    private String firmwareMemo;
    /**
     * md5Code 用于校验固件的正确
     */
    private String md5Code;
    /**
     * hardwareCode  用于提示硬件版本
     */
    private String hardwareCode;
    /**
     * 固件大小
     */
    private String firmwareSize;

    /**
     * 固件固件保存路径
     */
    private String localFirmSvaedPath;
    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient FirmwareInfoDao myDao;

    /**
     * A null session clears myDao too, so the entity is detached from its DAO.
     */
    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getFirmwareInfoDao() : null;
    }

    /**
     * The read order must match writeToParcel exactly; swapping two strings would silently
     * exchange their values, because every field after id is a string.
     */
    public FirmwareInfo(Parcel in) {
        this.id = in.readLong();
        this.deviceSsid = in.readString();
        this.originMd5Code = in.readString();
        this.code = in.readString();
        this.firmwareCode = in.readString();
        this.uploadTime = in.readString();
        this.firmwareUrl = in.readString();
        this.firmwareMemo = in.readString();
        this.md5Code = in.readString();
        this.hardwareCode = in.readString();
        this.firmwareSize = in.readString();
        this.localFirmSvaedPath = in.readString();
    }

    public FirmwareInfo() {
    }

    /**
     * Arguments follow the same order as the fields and the parcel layout.
     */
    public FirmwareInfo(long id, String deviceSsid, String originMd5Code, String code, String firmwareCode, String uploadTime, String firmwareUrl, String firmwareMemo, String md5Code, String hardwareCode, String firmwareSize, String localFirmSvaedPath) {
        this.id = id;
        this.deviceSsid = deviceSsid;
        this.originMd5Code = originMd5Code;
        this.code = code;
        this.firmwareCode = firmwareCode;
        this.uploadTime = uploadTime;
        this.firmwareUrl = firmwareUrl;
        this.firmwareMemo = firmwareMemo;
        this.md5Code = md5Code;
        this.hardwareCode = hardwareCode;
        this.firmwareSize = firmwareSize;
        this.localFirmSvaedPath = localFirmSvaedPath;
    }

    public String getCode() {
        return code;
    }

    public String getDeviceSsid() {
        return deviceSsid;
    }

    public String getFirmwareCode() {
        return firmwareCode;
    }

    public String getFirmwareMemo() {
        return firmwareMemo;
    }

    public String getFirmwareSize() {
        return firmwareSize;
    }

    public String getFirmwareUrl() {
        return firmwareUrl;
    }

    public String getHardwareCode() {
        return hardwareCode;
    }

    public long getId() {
        return id;
    }

    /**
     * Path of the saved firmware file; it is only as current as the last setLocalFirmSvaedPath or
     * load.
     */
    public String getLocalFirmSvaedPath() {
        return localFirmSvaedPath;
    }

    /**
     * Compared with originMd5Code, this gives the two checksums the record keeps; this class does
     * no checking itself.
     */
    public String getMd5Code() {
        return md5Code;
    }

    public String getOriginMd5Code() {
        return originMd5Code;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDeviceSsid(String deviceSsid) {
        this.deviceSsid = deviceSsid;
    }

    public void setFirmwareCode(String firmwareCode) {
        this.firmwareCode = firmwareCode;
    }

    public void setFirmwareMemo(String firmwareMemo) {
        this.firmwareMemo = firmwareMemo;
    }

    public void setFirmwareSize(String firmwareSize) {
        this.firmwareSize = firmwareSize;
    }

    public void setFirmwareUrl(String firmwareUrl) {
        this.firmwareUrl = firmwareUrl;
    }

    public void setHardwareCode(String hardwareCode) {
        this.hardwareCode = hardwareCode;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLocalFirmSvaedPath(String localFirmSvaedPath) {
        this.localFirmSvaedPath = localFirmSvaedPath;
    }

    public void setMd5Code(String md5Code) {
        this.md5Code = md5Code;
    }

    /**
     * Rebuilds instances through the Parcel constructor.
     */
    public static final Creator<FirmwareInfo> CREATOR = new Creator() {
        public FirmwareInfo createFromParcel(Parcel source) {
            return new FirmwareInfo(source);
        }

        public FirmwareInfo[] newArray(int size) {
            return new FirmwareInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel layout is the long id followed by eleven strings; adding a field means
        // changing this method and the Parcel constructor together.
        dest.writeLong(this.id);
        dest.writeString(this.deviceSsid);
        dest.writeString(this.originMd5Code);
        dest.writeString(this.code);
        dest.writeString(this.firmwareCode);
        dest.writeString(this.uploadTime);
        dest.writeString(this.firmwareUrl);
        dest.writeString(this.firmwareMemo);
        dest.writeString(this.md5Code);
        dest.writeString(this.hardwareCode);
        dest.writeString(this.firmwareSize);
        dest.writeString(this.localFirmSvaedPath);
    }

    /**
     * These setters come after the Parcelable methods, but their fields are still included in
     * writeToParcel.
     */
    public void setOriginMd5Code(String originMd5Code) {
        this.originMd5Code = originMd5Code;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

}
