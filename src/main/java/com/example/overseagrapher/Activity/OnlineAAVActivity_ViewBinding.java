/*
 * Connects the ten @BindView fields of OnlineAAVActivity to their views, from the title layout and
 * pager through the ball buttons, icons, progress bar and texts. The constructor looks up each id
 * in the source view and stores the cast result on the activity. unbind nulls every one of those
 * fields so the activity no longer holds the views. Binding is one-shot: once target is cleared, a
 * second unbind throws IllegalStateException.
 */
package com.example.overseagrapher.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.example.overseagrapher.R;
import com.example.overseagrapher.View.ButtonAnimationLinearlayout;
import com.example.overseagrapher.View.HackyViewPager;

import butterknife.internal.Utils;

public class OnlineAAVActivity_ViewBinding implements Unbinder {
    public OnlineAAVActivity target;

    @UiThread
    public OnlineAAVActivity_ViewBinding(OnlineAAVActivity target, View source) {
        // target is kept so that unbind can later clear the same activity's fields.
        this.target = target;

        // Each lookup fails with a message naming the field when the id is absent from source, and
        // castView fails when the view is not the expected class. Because every view is required,
        // a layout missing any of the ten ids stops the binding.
        target.titleConstraintLayout = Utils.castView(Utils.findRequiredView(source, R.id.activity_online_aav_include_01, "field 'titleConstraintLayout'"), R.id.activity_online_aav_include_01, "field 'titleConstraintLayout'", ConstraintLayout.class);
        target.activity_online_aav_vp_01 = Utils.castView(Utils.findRequiredView(source, R.id.activity_online_aav_vp_01, "field 'activity_online_aav_vp_01'"), R.id.activity_online_aav_vp_01, "field 'activity_online_aav_vp_01'", HackyViewPager.class);
        target.activity_online_aav_ball_01 = Utils.castView(Utils.findRequiredView(source, R.id.activity_online_aav_ball_01, "field 'activity_online_aav_ball_01'"), R.id.activity_online_aav_ball_01, "field 'activity_online_aav_ball_01'", ButtonAnimationLinearlayout.class);
        target.activity_online_iv_xinxi = Utils.castView(Utils.findRequiredView(source, R.id.activity_online_iv_xinxi, "field 'activity_online_iv_xinxi'"), R.id.activity_online_iv_xinxi, "field 'activity_online_iv_xinxi'", ImageView.class);
        target.activity_online_iv_download = Utils.castView(Utils.findRequiredView(source, R.id.activity_online_iv_download, "field 'activity_online_iv_download'"), R.id.activity_online_iv_download, "field 'activity_online_iv_download'", ImageView.class);
        target.activity_online_iv_deletes = Utils.castView(Utils.findRequiredView(source, R.id.activity_online_iv_deletes, "field 'activity_online_iv_deletes'"), R.id.activity_online_iv_deletes, "field 'activity_online_iv_deletes'", ImageView.class);
        target.activity_online_aav_ball_02 = Utils.castView(Utils.findRequiredView(source, R.id.activity_online_aav_ball_02, "field 'activity_online_aav_ball_02'"), R.id.activity_online_aav_ball_02, "field 'activity_online_aav_ball_02'", ButtonAnimationLinearlayout.class);
        target.activity_online_pb_01 = Utils.castView(Utils.findRequiredView(source, R.id.activity_online_pb_01, "field 'activity_online_pb_01'"), R.id.activity_online_pb_01, "field 'activity_online_pb_01'", ProgressBar.class);
        target.activity_online_tv_download = Utils.castView(Utils.findRequiredView(source, R.id.activity_online_tv_download, "field 'activity_online_tv_download'"), R.id.activity_online_tv_download, "field 'activity_online_tv_download'", TextView.class);
        target.activity_online_tv_cancel = Utils.castView(Utils.findRequiredView(source, R.id.activity_online_tv_cancel, "field 'activity_online_tv_cancel'"), R.id.activity_online_tv_cancel, "field 'activity_online_tv_cancel'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OnlineAAVActivity target = this.target;
        // Guards against a second unbind, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        // Every field set in the constructor is nulled here. A field added to the constructor also
        // needs a line here, or the activity keeps holding that view after unbind.
        target.titleConstraintLayout = null;
        target.activity_online_aav_vp_01 = null;
        target.activity_online_aav_ball_01 = null;
        target.activity_online_iv_xinxi = null;
        target.activity_online_iv_download = null;
        target.activity_online_iv_deletes = null;
        target.activity_online_aav_ball_02 = null;
        target.activity_online_pb_01 = null;
        target.activity_online_tv_download = null;
        target.activity_online_tv_cancel = null;
    }
}
