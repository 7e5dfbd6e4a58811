/*
 * Holds one read-only warning row of the message centre: an id, a title, the content and the
 * creation time. There are no setters, so the row is filled only by deserialization.
 */
package com.galnonex.galnonex33.network.bean;

import java.io.Serializable;

/**
 * One vehicle warning of the message centre.
 */
public class SeDeviceWarnBean implements Serializable {
    private long warnId;
    private String title;
    private String content;
    private String createTime;

    public long getWarnId() {
        return warnId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }
}
