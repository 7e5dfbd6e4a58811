/*
 * Delete handler for a swipe row in ScBaseSwipeRecyclerViewActivity with two roles: as a
 * SeSwipeLayout.c_2 it opens a delete confirmation, and as the dialog's button listener it deletes
 * its item.
 */
package com.galnonex.galnonex33.activity;

import com.branodex.cocoadialog.CocoaDialog;
import com.galnonex.lib.ui.DialogBuilder;
import com.galnonex.galnonex33.R;
import com.tubb.smrv.SeSwipeLayout;

import app.dialog.DialogFactory;

public final class SwipeDeleteListener implements SeSwipeLayout.c_2, DialogBuilder.OnButtonClickListener {

    public final ScBaseSwipeRecyclerViewActivity activity;
    public final Object item;

    /**
     * The kind argument is not stored; both roles use this one constructor.
     */
    public SwipeDeleteListener(ScBaseSwipeRecyclerViewActivity activity, Object item, int kind) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void b(SeSwipeLayout seSwipeLayout) {
        // This happens only outside edit mode; a new listener holding the same item handles the
        // confirm button.
        if (!activity.editMode) {
            DialogFactory.showMessageDialog(activity, activity.getString(R.string.confirm_delete), null, "", null, null,
                    new SwipeDeleteListener(activity, item, 1)).show();
        }
    }

    @Override
    public void onButtonClick(CocoaDialog dialog, int which) {
        // The selection is replaced by this single item, so any earlier selection is dropped
        // before deleteItems runs.
        activity.selectedItems.clear();
        activity.selectedItems.add(item);
        activity.deleteItems(activity.selectedItems);
    }
}
