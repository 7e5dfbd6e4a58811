/*
 * Binds the four views of LocalAAVActivity's layout into its public fields and clears them again.
 * The constructor finds each id in the given root view and casts it to the field's type; Butter
 * Knife's Utils throws an IllegalStateException naming the field when an id is missing or the view
 * has another type.
 */
package com.example.overseagrapher.Activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.example.overseagrapher.R;
import com.example.overseagrapher.View.ButtonAnimationLinearlayout;

import butterknife.internal.Utils;

public class LocalAAVActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; set to null by unbind.
     */
    public LocalAAVActivity target;

    @UiThread
    public LocalAAVActivity_ViewBinding(LocalAAVActivity target, View source) {
        this.target = target;
        target.buttonAnimationLinearlayout = Utils.castView(Utils.findRequiredView(source, R.id.activity_lical_aav_ball_01, "field 'buttonAnimationLinearlayout'"), R.id.activity_lical_aav_ball_01, "field 'buttonAnimationLinearlayout'", ButtonAnimationLinearlayout.class);
        target.viewPager = Utils.castView(Utils.findRequiredView(source, R.id.activity_lical_aav_vp_01, "field 'viewPager'"), R.id.activity_lical_aav_vp_01, "field 'viewPager'", ViewPager.class);
        target.activity_lical_iv_xinxi = Utils.castView(Utils.findRequiredView(source, R.id.activity_lical_iv_xinxi, "field 'activity_lical_iv_xinxi'"), R.id.activity_lical_iv_xinxi, "field 'activity_lical_iv_xinxi'", ImageView.class);
        target.activity_lical_iv_deletes = Utils.castView(Utils.findRequiredView(source, R.id.activity_lical_iv_deletes, "field 'activity_lical_iv_deletes'"), R.id.activity_lical_iv_deletes, "field 'activity_lical_iv_deletes'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LocalAAVActivity target = this.target;
        // target is cleared before the fields, so a second unbind finds it null and throws instead
        // of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Nulling the fields means the activity no longer holds its views through them after
        // unbind.
        target.buttonAnimationLinearlayout = null;
        target.viewPager = null;
        target.activity_lical_iv_xinxi = null;
        target.activity_lical_iv_deletes = null;
    }
}
