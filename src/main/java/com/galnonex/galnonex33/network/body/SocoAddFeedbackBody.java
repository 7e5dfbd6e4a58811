/*
 * Serializable feedback bean: a category, up to three image addresses in separate fields, the
 * content text and an id, each a String with a plain getter and setter and no checks.
 */
package com.galnonex.galnonex33.network.body;

import java.io.Serializable;

public class SocoAddFeedbackBody  implements Serializable {
    /*
    backType	反馈分类	String
    feedbackImg1	反馈图片1地址	String
    feedbackImg2	反馈图片2地址	String
    feedbackImg3	反馈图片3地址	String
    id	当前登录用户	String
    problemState	反馈内容	String
     */

    private String id;
    private String backType;
    /**
     * Images use three fixed slots rather than a list, so a fourth image has no place and an
     * unused slot simply stays null.
     */
    private String feedbackImg1;
    private String feedbackImg2;
    private String feedbackImg3;
    private String problemState;

    public String getBackType() {
        return backType;
    }

    public String getFeedbackImg1() {
        return feedbackImg1;
    }

    public String getFeedbackImg2() {
        return feedbackImg2;
    }

    public String getFeedbackImg3() {
        return feedbackImg3;
    }

    /**
     * id is not filled from the session, since this class does not extend ScBaseRequestBody; it
     * stays null until setId.
     */
    public String getId() {
        return id;
    }

    public String getProblemState() {
        return problemState;
    }

    public void setBackType(String backType) {
        this.backType = backType;
    }

    public void setFeedbackImg1(String feedbackImg1) {
        this.feedbackImg1 = feedbackImg1;
    }

    public void setFeedbackImg2(String feedbackImg2) {
        this.feedbackImg2 = feedbackImg2;
    }

    public void setFeedbackImg3(String feedbackImg3) {
        this.feedbackImg3 = feedbackImg3;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProblemState(String problemState) {
        this.problemState = problemState;
    }
}
