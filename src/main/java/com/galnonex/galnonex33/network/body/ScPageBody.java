/*
 * Paging request body: pageNum starts at 0 and is advanced with nextPage, while pageSize and
 * numPerPage both start at 20 and are kept equal by their setters.
 */
package com.galnonex.galnonex33.network.body;

/**
 * 分页类信息请求参数
 */

public class ScPageBody extends ScBaseRequestBody {


    private int pageNum;
    private int pageSize=20;
    private int numPerPage=20;

    public int getNumPerPage() {
        return numPerPage;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }
    public void nextPage() {
        pageNum++;
    }
    /**
     * Either page-size setter updates both fields, e.g. setNumPerPage(50) leaves pageSize and
     * numPerPage both at 50.
     */
    public void setNumPerPage(int numPerPage) {
        this.numPerPage = numPerPage;
        pageSize=numPerPage;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
        this.numPerPage=pageSize;
    }

    public ScPageBody(){
    }

    /**
     * The inherited constructor runs first and fills deviceId from the session; this call then
     * replaces it with the given id.
     */
    public ScPageBody(String deviceId) {
        this.setDeviceId(deviceId);
    }
}
