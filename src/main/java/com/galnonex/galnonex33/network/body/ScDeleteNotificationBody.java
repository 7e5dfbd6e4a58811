/*
 * Adds an array of message ids to the inherited session fields; the setter keeps the caller's
 * array reference, so later edits to that array show in the body.
 */
package com.galnonex.galnonex33.network.body;

/**
 * 批量删除消息参数
 */

public class ScDeleteNotificationBody extends ScBaseRequestBody {
    private String[] msgIds;//消息id集合

    public String[] getMsgIds() {
        return msgIds;
    }

    public void setMsgIds(String[] msgIds) {
        this.msgIds = msgIds;
    }
}
