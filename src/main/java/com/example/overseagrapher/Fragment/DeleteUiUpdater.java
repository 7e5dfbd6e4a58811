/*
 * Prunes the fragment's entity list after a delete, taking out type-1 entries by the rule on run
 * through the fragment's removal helper, the list and the adapter together.
 */
package com.example.overseagrapher.Fragment;

import com.example.overseagrapher.Bean.SdCardMultiItemEntity;

public class DeleteUiUpdater implements Runnable {
    public final SdCardFragment fragment;

    public DeleteUiUpdater(SdCardFragment fragment) {
        this.fragment = fragment;
    }

    // Removes type-1 items that are last in the list or directly followed by another type-1 item
    @Override
    public void run() {
        // Walks backward so a removal at i never shifts the indices still to visit; the size is
        // re-read on each pass, so a trailing run goes whole, e.g. types [1,0,1,1] become [1,0].
        for (int i = fragment.entityList.size() - 1; i >= 0; i--) {
            SdCardMultiItemEntity nextItem = null;
            if (i < fragment.entityList.size() - 1) {
                nextItem = fragment.entityList.get(i + 1);
            }
            SdCardMultiItemEntity currentItem = fragment.entityList.get(i);

            if (i == fragment.entityList.size() - 1 && currentItem.getItemType() == 1) {
                SdCardFragment.removeMediaItem(fragment, currentItem);
                fragment.entityList.remove(currentItem);
                fragment.adapter.notifyItemRemoved(i);
            } else if (nextItem != null && nextItem.getItemType() == 1 && currentItem.getItemType() == 1) {
                SdCardFragment.removeMediaItem(fragment, currentItem);
                fragment.entityList.remove(currentItem);
                fragment.adapter.notifyItemRemoved(i);
            }
        }
        fragment.adapter.notifyItemRangeChanged(0, fragment.entityList.size());
    }
}
