/*
 * Debounced handler for deleting items from the local album. It acts only in selection mode. With
 * no items it shows a notice whose confirm leaves selection mode through
 * AlbumSelectCancelListener. Otherwise it asks for confirmation, and its onNegativeClick callback
 * deletes every selected item and resets the album screen.
 */
package com.example.overseagrapher.Presenter;

import android.view.View;

import com.example.overseagrapher.Activity.Base.BaseActivity;
import com.example.overseagrapher.Bean.VOEItemBean;
import com.example.overseagrapher.DialogFragment.IosAlertDialog;
import com.example.overseagrapher.DialogFragment.IosSureDialog;
import com.example.overseagrapher.R;

import com.galnonex.lib.utils.DebouncedClickListener;

public class DeleteSelectedClickListener extends DebouncedClickListener {
    public final LocalAlbumPresenter presenter;

    public DeleteSelectedClickListener(LocalAlbumPresenter presenter, long interval) {
        super(interval);
        this.presenter = presenter;
    }

    @Override
    public void onDebouncedClick(View view) {
        // Outside selection mode a click does nothing, so items can only be deleted after
        // selection mode has been entered.
        if (!this.presenter.selectable) {
            return;
        }
        if (this.presenter.allItems == null || this.presenter.allItems.isEmpty()) {
            IosSureDialog.getInstance()
                    .setResIds(R.string.permissionalerttitlre, R.string.albumnofilestodelete, R.string.permissionalertagree,
                            new AlbumSelectCancelListener(this.presenter))
                    .show(((BaseActivity) this.presenter.context).getSupportFragmentManager());
            return;
        }
        IosAlertDialog.getInstance()
                .setResIds(R.string.permissionalerttitlre, R.string.albumdeletefiles, R.string.dialogcancel, R.string.dialogconfirm, new IosAlertDialog.IosAlertDialogCallback() {
                    @Override
                    public void onNegativeClick() {
                        int size = presenter.allItems.size();
                        // The walk runs from the last index down to 0. If deleteItem removes
                        // entries by the index it receives, the indices still to visit do not
                        // shift. For example, with selected items at 1 and 3, index 3 goes first
                        // and index 1 still points at the right item.
                        while (--size >= 0) {
                            VOEItemBean vOEItemBean = presenter.allItems.get(size);
                            if (vOEItemBean.isSelected()) {
                                LocalAlbumPresenter albumPresenter = presenter;
                                albumPresenter.deleteItem(vOEItemBean, size);
                            }
                        }
                        // After the deletions the list is reloaded and the title and header go
                        // back to their default strings. The selected count in sortMode returns to
                        // 0 before selection mode is left.
                        presenter.refreshItems();
                        presenter.getView().getTitleView().setText(presenter.context.getResources().getString(R.string.albumtitle));
                        presenter.getView().getHeaderTextView().setText(presenter.context.getResources().getString(R.string.albumselect));
                        presenter.refreshItems();
                        presenter.sortMode = 0;
                        presenter.selectable = false;
                    }

                    @Override
                    public void onPositiveClick() {
                    }
                })
                .show(((BaseActivity) this.presenter.context).getSupportFragmentManager());
    }
}
