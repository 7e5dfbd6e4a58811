/*
 * Stand-in for the Baidu search SDK (not served by the registry here): one page of places found by
 * a PoiSearch. When nothing matched, error is RESULT_NOT_FOUND and getAllPoi() is null.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {

    private final List<PoiInfo> allPoi;
    private final int currentPageNum;
    private final int totalPageNum;
    private final int totalPoiNum;

    public PoiResult(List<PoiInfo> allPoi, int currentPageNum, int totalPageNum, int totalPoiNum) {
        super(totalPoiNum == 0 ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR);
        this.allPoi = totalPoiNum == 0 ? null : allPoi;
        this.currentPageNum = currentPageNum;
        this.totalPageNum = totalPageNum;
        this.totalPoiNum = totalPoiNum;
    }

    /** The places of this page, in result order; null when nothing was found. */
    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }

    public int getCurrentPageNum() {
        return currentPageNum;
    }

    public int getTotalPageNum() {
        return totalPageNum;
    }

    public int getTotalPoiNum() {
        return totalPoiNum;
    }
}
