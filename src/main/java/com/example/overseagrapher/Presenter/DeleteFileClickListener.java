/*
 * Debounced click handler for a delete button that opens a two-button confirmation dialog. Only
 * the dialog's onNegativeClick callback acts; onPositiveClick is empty. When presenter.hasLoaded
 * is set, the file behind the first entry of presenter.items is removed from disk, if that entry
 * is an EMR album, and the activity finishes. Otherwise the activity finishes with result code 100
 * and presenter.currentPosition in the 'POSITION1' extra.
 */
package com.example.overseagrapher.Presenter;

import android.content.Intent;
import android.view.View;

import com.example.overseagrapher.Activity.Base.BaseActivity;
import com.example.overseagrapher.Bean.VOEItemBean;
import com.example.overseagrapher.DialogFragment.IosAlertDialog;
import com.example.overseagrapher.R;

import java.io.File;

/**
 * Click listener that asks for confirmation before deleting the displayed
 * file.
 */
public class DeleteFileClickListener extends com.galnonex.lib.utils.DebouncedClickListener {
    public final PlayerPresenter presenter;

    public DeleteFileClickListener(PlayerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDebouncedClick(View v) {
        // hasLoaded chooses between deleting here and reporting back to the caller. Both dialogs
        // use the same title, message and button strings, so the user sees no difference.
        if (presenter.hasLoaded) {
            // presenter.context is cast to BaseActivity here and in both callbacks, so the
            // presenter's context must be a BaseActivity; any other Context throws
            // ClassCastException.
            IosAlertDialog.getInstance()
                    .setResIds(R.string.permissionalerttitlre,
                            R.string.localaavdeletefile,
                            R.string.dialogcancel,
                            R.string.dialogconfirm,
                            new IosAlertDialog.IosAlertDialogCallback() {
                                @Override
                                public void onPositiveClick() {
                                }

                                @Override
                                public void onNegativeClick() {
                                    // Uses the item at index 0 of presenter.items. An empty list
                                    // throws IndexOutOfBoundsException.
                                    VOEItemBean voeItemBean = presenter.items.get(0);
                                    // Only entries for which isEmrAlbum is true are handled. For
                                    // any other entry nothing further happens and the activity
                                    // stays open.
                                    if (voeItemBean.isEmrAlbum()) {
                                        String filePath = voeItemBean.getVoeBean().getAlbumUrl();
                                        File file = new File(filePath);
                                        if (file.exists()) {
                                            // The boolean result of delete is ignored, so the
                                            // activity finishes whether or not the file was
                                            // actually removed.
                                            file.delete();
                                        }
                                        ((BaseActivity) presenter.context).finish();
                                    }
                                }
                            })
                    .show(((BaseActivity) presenter.context).getSupportFragmentManager());
        } else {
            IosAlertDialog.getInstance()
                    .setResIds(R.string.permissionalerttitlre,
                            R.string.localaavdeletefile,
                            R.string.dialogcancel,
                            R.string.dialogconfirm,
                            new IosAlertDialog.IosAlertDialogCallback() {
                                @Override
                                public void onPositiveClick() {
                                }

                                @Override
                                public void onNegativeClick() {
                                    // let the caller delete the item at this position
                                    Intent intent = new Intent();
                                    intent.putExtra("POSITION1", presenter.currentPosition);
                                    ((BaseActivity) presenter.context).setResult(100, intent);
                                    ((BaseActivity) presenter.context).finish();
                                }
                            })
                    .show(((BaseActivity) presenter.context).getSupportFragmentManager());
        }
    }
}
