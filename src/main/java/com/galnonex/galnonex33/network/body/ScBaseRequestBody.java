/*
 * Base for request bodies that need the session's user and device: the constructor copies them
 * from SessionCache once, and subclasses get these public fields through their implicit super()
 * call. Because the values are copied at construction, a body built before a user or device is in
 * the session keeps null or empty values unless a setter changes them.
 */
package com.galnonex.galnonex33.network.body;

import com.galnonex.galnonex33.network.bean.SeDeviceBean;
import com.galnonex.galnonex33.network.bean.SeUserBean;
import com.galnonex.galnonex33.util.SessionCache;

import java.io.Serializable;

/**
 * 请求全局参数
 */
public class ScBaseRequestBody implements Serializable {
    /**
     * With no user, userId is null; with no device, deviceNo, deivceNo and deviceId are empty
     * strings. deviceId is turned into text by concatenation, e.g. an id of 42 becomes "42".
     */
    public ScBaseRequestBody() {
        SeUserBean user = SessionCache.user;
        userId = user == null ? null : user.getUserId();
        SeDeviceBean device = SessionCache.device;
        deviceNo=device == null ? "" : device.getDeviceNo();
        SeDeviceBean currentDevice = SessionCache.device;
        deivceNo=currentDevice == null ? "" : currentDevice.getDeviceNo();
        deviceId = SessionCache.device == null ? "" : "" + SessionCache.device.getDeviceId();
    }

    //    当前登录人id
    public String userId;
    //   设备id
    public String deviceId;
    // 当前操作设备编号
    public String deviceNo;
    // 当前设备编号(保持与上相同)
    public String deivceNo;

    public String getDeviceNo(){
        return deviceNo;
    }
    public String getUserId(){
        return userId;
    }
    /**
     * This and setDeviceNo both write deviceNo and deivceNo together, keeping the two equal;
     * deviceId is left as it is.
     */
    public void setDeivceNo(String deviceNo){
        this.deviceNo=deviceNo;
        this.deivceNo=deviceNo;
    }
    public void setDeviceId(String deviceId){
        this.deviceId=deviceId;
    }
    public void setDeviceNo(String deviceNo){
        this.deviceNo=deviceNo;
        this.deivceNo=deviceNo;
    }
    public void setUserId(String userId){
        this.userId=userId;
    }
}
