/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), not served by the registry
 * here; written from the app's callers. An item that tells BaseMultiItemQuickAdapter which row
 * layout it needs.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    /** The type registered with BaseMultiItemQuickAdapter.addItemType for this item's layout. */
    int getItemType();
}
