/*
 * Stand-in for the Baidu search SDK (not served by the registry here): a keyword search within a
 * city, one page at a time (pages counted from 0, pageCapacity rows each, 10 by default).
 */
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {

    private String city;
    private String keyword;
    private int pageNum;
    private int pageCapacity = 10;

    public PoiCitySearchOption city(String city) {
        this.city = city;
        return this;
    }

    public PoiCitySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public PoiCitySearchOption pageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public PoiCitySearchOption pageCapacity(int pageCapacity) {
        this.pageCapacity = pageCapacity;
        return this;
    }

    public String getCity() {
        return city;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageCapacity() {
        return pageCapacity;
    }
}
