/*
 * On confirm, reloads the album items, sets the header text back to the albumselect string and
 * leaves selection mode by clearing presenter.selectable.
 */
package com.example.overseagrapher.Presenter;

import com.example.overseagrapher.DialogFragment.IosSureDialog;
import com.example.overseagrapher.R;

public class AlbumSelectCancelListener implements IosSureDialog.IosSureDialogCallback {
    public final LocalAlbumPresenter presenter;

    public AlbumSelectCancelListener(LocalAlbumPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onConfirm(IosSureDialog iosSureDialog) {
        presenter.refreshItems();
        presenter.getView().getHeaderTextView().setText(presenter.context.getResources().getString(R.string.albumselect));
        presenter.selectable = false;
    }
}
