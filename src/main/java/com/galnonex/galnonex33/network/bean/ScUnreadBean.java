package com.galnonex.galnonex33.network.bean;

import java.io.Serializable;

/**
 * Count of unread messages of the user (/rest/v1/message/unRead).
 */
public class ScUnreadBean implements Serializable {
    private int count;

    public int getCount() {
        return count;
    }
}
