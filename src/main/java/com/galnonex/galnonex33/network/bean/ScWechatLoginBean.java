package com.galnonex.galnonex33.network.bean;

import java.io.Serializable;

/**
 * Result of a WeChat log-in: a token when the WeChat account is bound to a user, otherwise only
 * the open_id, with which a phone number is bound next.
 */
public class ScWechatLoginBean implements Serializable {
    private String token;
    private String open_id;

    public String getToken() {
        return token;
    }

    public String getOpen_id() {
        return open_id;
    }
}
