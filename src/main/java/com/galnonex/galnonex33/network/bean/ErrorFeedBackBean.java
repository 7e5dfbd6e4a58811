package com.galnonex.galnonex33.network.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One feedback reason of the feedback screen, built from the repair service's type map
 * (errorId → errorStr). hasBeanChoosed is whether the user ticked it; itemType picks the row layout.
 */
public class ErrorFeedBackBean implements MultiItemEntity {
    private final int itemType;
    private final Integer errorId;
    private final String errorStr;
    private boolean hasBeanChoosed;

    public ErrorFeedBackBean(int itemType, Integer errorId, String errorStr, boolean hasBeanChoosed) {
        this.itemType = itemType;
        this.errorId = errorId;
        this.errorStr = errorStr;
        this.hasBeanChoosed = hasBeanChoosed;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public Integer getErrorId() {
        return errorId;
    }

    public String getErrorStr() {
        return errorStr;
    }

    public boolean isHasBeanChoosed() {
        return hasBeanChoosed;
    }

    public void setHasBeanChoosed(boolean hasBeanChoosed) {
        this.hasBeanChoosed = hasBeanChoosed;
    }
}
