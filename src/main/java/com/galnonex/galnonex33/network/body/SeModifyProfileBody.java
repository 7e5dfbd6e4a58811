/*
 * Profile update body: user name, sex, avatar and description, each with a getter and setter, on
 * top of the inherited session fields.
 */
package com.galnonex.galnonex33.network.body;

/**
 * 修改个人信息请求Body
 */

public class SeModifyProfileBody extends ScBaseRequestBody {
    private String userName;
    /**
     * An int, so it is 0 until setSex is called; the meaning of each value is not defined here.
     */
    private int sex;
    private String userAvatar;
    private String userDesc;

    public int getSex() {
        return sex;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public String getUserName() {
        return userName;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
