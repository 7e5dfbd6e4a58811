package com.galnonex.galnonex33.network.body;

import java.io.Serializable;

/**
 * 删除保单（取消激活）参数. Standalone like ScPolicyBody: nothing comes from the session. snNum is the
 * policy's ECU number and userId its owner.
 */
public class ScDeletePolicyBody implements Serializable {
    private String snNum;
    private String userId;

    public String getSnNum() {
        return snNum;
    }

    public void setSnNum(String snNum) {
        this.snNum = snNum;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
