package com.galnonex.galnonex33.network.bean;

import java.io.Serializable;

/**
 * One notice of the message centre. type 6 is a SIM data plan notice.
 */
public class ScNotificationBean implements Serializable {
    private long id;
    private int type;
    private String title;
    private String content;
    private String createTime;

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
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
