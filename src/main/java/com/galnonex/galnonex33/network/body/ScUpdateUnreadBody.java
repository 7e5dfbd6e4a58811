package com.galnonex.galnonex33.network.body;

/**
 * 消息置为已读参数. types lists the message types to mark read; left null, the request names no
 * type.
 */
public class ScUpdateUnreadBody extends ScBaseRequestBody {
    private String[] types;

    public String[] getTypes() {
        return types;
    }

    public void setTypes(String[] types) {
        this.types = types;
    }
}
