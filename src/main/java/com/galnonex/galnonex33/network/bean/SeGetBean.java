package com.galnonex.galnonex33.network.bean;

import java.io.Serializable;

/**
 * Answer of rest/v1/user/get: the logged-in user, the current vehicle (null without one) and the
 * forum status (1 = forum enabled).
 */
public class SeGetBean implements Serializable {
    private SeUserBean user;
    private SeDeviceBean device;
    private int forumStatus;

    public SeUserBean getUser() {
        return user;
    }

    public SeDeviceBean getDevice() {
        return device;
    }

    public int getForumStatus() {
        return forumStatus;
    }
}
