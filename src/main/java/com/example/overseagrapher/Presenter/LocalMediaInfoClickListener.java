/*
 * Debounced click handler that takes the item at presenter.lastPosition and puts it into a Bundle
 * under the key 'DATAS'. It then starts LocalMediaInfoActivity through BaseActivity's bundle
 * helper.
 */
package com.example.overseagrapher.Presenter;

import android.os.Bundle;
import android.view.View;

import com.example.overseagrapher.Activity.Base.BaseActivity;
import com.example.overseagrapher.Activity.LocalMediaInfoActivity;
import com.example.overseagrapher.Bean.VOEItemBean;

/**
 * Listener for the info button of the local album view.  Starts
 * LocalMediaInfoActivity passing the currently selected VOEItemBean.
 */
public class LocalMediaInfoClickListener extends com.galnonex.lib.utils.DebouncedClickListener {
    public final PlayerPresenter presenter;

    public LocalMediaInfoClickListener(PlayerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDebouncedClick(View v) {
        // lastPosition is kept by VideoPageChangeListener, which resets it to 0 when the selected
        // page lies past the end of items. The index therefore stays within a non-empty list.
        VOEItemBean bean = presenter.items.get(presenter.lastPosition);
        Bundle bundle = new Bundle();
        bundle.putParcelable("DATAS", bean);
        ((BaseActivity) presenter.context)
                .startActivityWithBundle(LocalMediaInfoActivity.class, bundle);
    }
}
