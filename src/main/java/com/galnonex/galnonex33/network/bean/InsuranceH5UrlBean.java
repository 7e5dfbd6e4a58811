package com.galnonex.galnonex33.network.bean;

import java.io.Serializable;

/**
 * One web page of the insurance section (/rest/v1/appH5/selectList). sort is its slot 1..10,
 * kept in prefs as InsuranceH5Url{sort} and InsuranceH5Title{sort}.
 */
public class InsuranceH5UrlBean implements Serializable {
    private int sort;
    private String title;
    private String url;

    public int getSort() {
        return sort;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
