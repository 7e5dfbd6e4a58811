/*
 * Fills LocalAlbumActivity's grid, ball and delete-text fields from the inflated layout and clears
 * them on unbind. Each lookup uses Butter Knife's findRequiredView and castView, which throw an
 * IllegalStateException naming the field when the id is absent or the view has another type.
 */
package com.example.overseagrapher.Activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.example.overseagrapher.R;
import com.example.overseagrapher.View.ButtonAnimationLinearlayout;

import butterknife.internal.Utils;

public class LocalAlbumActivity_ViewBinding implements Unbinder {
    /**
     * Bound activity; null once unbind has run, so a second unbind throws.
     */
    public LocalAlbumActivity target;

    @UiThread
    public LocalAlbumActivity_ViewBinding(LocalAlbumActivity target, View source) {
        this.target = target;
        target.localAlbumRcy = Utils.castView(Utils.findRequiredView(source, R.id.activity_local_album_rcy, "field 'localAlbumRcy'"), R.id.activity_local_album_rcy, "field 'localAlbumRcy'", RecyclerView.class);
        target.ball = Utils.castView(Utils.findRequiredView(source, R.id.activity_local_album_ball, "field 'ball'"), R.id.activity_local_album_ball, "field 'ball'", ButtonAnimationLinearlayout.class);
        target.tv_delete = Utils.castView(Utils.findRequiredView(source, R.id.activity_local_album_tv_delete, "field 'tv_delete'"), R.id.activity_local_album_tv_delete, "field 'tv_delete'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LocalAlbumActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.localAlbumRcy = null;
        target.ball = null;
        target.tv_delete = null;
    }
}
