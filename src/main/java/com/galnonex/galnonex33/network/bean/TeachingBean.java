package com.galnonex.galnonex33.network.bean;

import java.io.Serializable;

/**
 * One tutorial video of a vehicle model (Userbinddevice/getCourseUrl).
 */
public class TeachingBean implements Serializable {
    private String deviceTitle;
    private String deviceDesc;
    /** preview image path under the file host */
    private String imagePath;
    /** video URL */
    private String deviceUrl;

    public String getDeviceTitle() {
        return deviceTitle;
    }

    public String getDeviceDesc() {
        return deviceDesc;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getDeviceUrl() {
        return deviceUrl;
    }
}
