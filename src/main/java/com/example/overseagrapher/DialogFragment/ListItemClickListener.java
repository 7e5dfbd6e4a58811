/*
 * Handles taps in an IosListDialog: any child click reports its position and that item's value to
 * the optional itemListener, then dismisses the dialog if its window is still showing.
 */
package com.example.overseagrapher.DialogFragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class ListItemClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    public final IosListDialog dialog;

    public ListItemClickListener(final IosListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (dialog.itemListener != null) {
            dialog.itemListener.onItemSelected(position, dialog.items.get(position).getValue());
        }

        if (dialog.getDialog() != null && dialog.getDialog().isShowing()) {
            dialog.dismiss();
        }
    }
}
