/*
 * Connects the title TextView and the RecyclerView of an IosListDialog to views found by id in a
 * root view, and clears them on unbind.
 */
package com.example.overseagrapher.DialogFragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.overseagrapher.R;

public class IosListDialog_ViewBinding implements Unbinder {
  public IosListDialog target;

  @UiThread
  public IosListDialog_ViewBinding(IosListDialog target, View source) {
    this.target = target;

    // Each lookup throws when source lacks the id and puts the field description in the message;
    // castView checks the view type.
    target.dialog_ios_list_tv_title = Utils.castView(Utils.findRequiredView(source, R.id.dialog_ios_list_tv_title, "field 'dialog_ios_list_tv_title'"), R.id.dialog_ios_list_tv_title, "field 'dialog_ios_list_tv_title'", TextView.class);
    target.dialog_ios_list_rcy = Utils.castView(Utils.findRequiredView(source, R.id.dialog_ios_list_rcy, "field 'dialog_ios_list_rcy'"), R.id.dialog_ios_list_rcy, "field 'dialog_ios_list_rcy'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IosListDialog target = this.target;
    // A repeated unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialog_ios_list_tv_title = null;
    target.dialog_ios_list_rcy = null;
  }
}
