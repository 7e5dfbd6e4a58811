/*
 * Toggles the local album between browsing and multi-select mode on a debounced click. It shares
 * state with LocalAlbumPresenter through the selectable, sortMode and allItems fields. Entering
 * select mode sets selectable, switches the header to its cancel text and shows the ball view.
 * Leaving it restores the title and header texts, resets sortMode to 0, clears every selected
 * flag, hides the ball view and reloads the items only when something changed.
 */
package com.example.overseagrapher.Presenter;

import android.view.View;

import com.example.overseagrapher.Bean.VOEItemBean;
import com.example.overseagrapher.R;

import com.galnonex.lib.utils.DebouncedClickListener;

public class AlbumSelectClickListener extends DebouncedClickListener {
    public final LocalAlbumPresenter presenter;

    @Override
    public void onDebouncedClick(View view) {
        // The flag is read before it is flipped, so each click reverses whichever mode was active.
        if (this.presenter.selectable) {
            presenter.selectable = false;
            this.presenter.getMvpView().getTitleView().setText(this.presenter.context.getResources().getString(R.string.albumtitle));
            this.presenter.getMvpView().getHeaderTextView().setText(this.presenter.context.getResources().getString(R.string.albumselect));
            // The old sortMode is kept because the field is reset to 0 before the check. The list
            // is refreshed if it was not already 0 or if any selection was cleared.
            int sortMode = presenter.sortMode;
            boolean cleared = false;
            this.presenter.sortMode = 0;
            if (this.presenter.allItems != null && !this.presenter.allItems.isEmpty()) {
                for (int i = 0; i < this.presenter.allItems.size(); i++) {
                    VOEItemBean voeItem = this.presenter.allItems.get(i);
                    if (voeItem.isSelected()) {
                        voeItem.setSelected(false);
                        cleared = true;
                        this.presenter.allItems.set(i, voeItem);
                    }
                }
            }
            this.presenter.getMvpView().getBallView().hide(null);
            if (sortMode != 0 || cleared) {
                this.presenter.refreshItems();
                return;
            }
            return;
        }
        presenter.selectable = true;
        this.presenter.getMvpView().getHeaderTextView().setText(this.presenter.context.getResources().getString(R.string.albumacancel));
        this.presenter.getMvpView().getBallView().show(null);
    }

    /**
     * j is passed to the DebouncedClickListener constructor; InitViewsRunnable supplies 500L.
     */
    public AlbumSelectClickListener(LocalAlbumPresenter localAlbumPresenter, long j) {
        super(j);
        this.presenter = localAlbumPresenter;
    }
}
