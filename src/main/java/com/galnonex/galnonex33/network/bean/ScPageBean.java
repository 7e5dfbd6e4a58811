package com.galnonex.galnonex33.network.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a paged list answer. pageNum counts from 1. The list is a plain mutable list, so
 * callers may add to it (RidingStatisticsCallback pads it with nulls).
 */
public class ScPageBean<T> implements Serializable {
    private int pageNum;
    private boolean isFirstPage;
    private boolean isLastPage;
    private boolean hasNextPage;
    private List<T> list;

    public int getPageNum() {
        return pageNum;
    }

    public boolean isFirstPage() {
        return isFirstPage;
    }

    public boolean isLastPage() {
        return isLastPage;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public List<T> getList() {
        return list;
    }
}
