/*
 * Presenter for a single VOE item view. It holds the item and context for that view and defines no
 * methods of its own.
 */
package com.example.overseagrapher.Presenter;

import android.content.Context;

import com.example.overseagrapher.Bean.VOEItemBean;

import mvp.BasePresenter;
import contract.VoeItemView;

public class VoeItemPresenter extends BasePresenter<VoeItemView> {

    public VOEItemBean item;
    public Context context;

    public VoeItemPresenter(Context context) {
        this.context = context;
    }

}
