/*
 * Binds the main screen's views to fields of an ActiveMainActivity and clears them again. The
 * constructor looks up each view by resource id under the given source view, checks its type and
 * stores it in the matching public field of the target. Later, unbind sets every one of those
 * fields back to null. The two halves must stay in step: a field added to the constructor needs a
 * matching null assignment in unbind, or the activity keeps holding that view after unbinding.
 */
package com.example.overseagrapher.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.example.overseagrapher.R;

import butterknife.internal.Utils;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ActiveMainActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. It is held until unbind and is null afterwards, which is
   * how a second unbind is detected.
   */
  public ActiveMainActivity target;

  /**
   * Must run on the UI thread with the inflated layout as source. Each lookup throws an exception
   * if the id is absent under source or the view is not of the expected class, and the quoted
   * field name ends up in that error message. A layout missing any of these twelve ids therefore
   * stops binding at that field.
   */
  @UiThread
  public ActiveMainActivity_ViewBinding(ActiveMainActivity target, View source) {
    this.target = target;

    target.activity_activity_drl_01 = Utils.castView(Utils.findRequiredView(source, R.id.activity_activity_drl_01, "field 'activity_activity_drl_01'"), R.id.activity_activity_drl_01, "field 'activity_activity_drl_01'", DrawerLayout.class);
    target.activity_active_main_tv_camera = Utils.castView(Utils.findRequiredView(source, R.id.activity_active_main_tv_camera, "field 'activity_active_main_tv_camera'"), R.id.activity_active_main_tv_camera, "field 'activity_active_main_tv_camera'", TextView.class);
    target.activity_active_main_iv_pull_down = Utils.castView(Utils.findRequiredView(source, R.id.activity_active_main_iv_pull_down, "field 'activity_active_main_iv_pull_down'"), R.id.activity_active_main_iv_pull_down, "field 'activity_active_main_iv_pull_down'", ImageView.class);
    target.activity_active_main_iv_disconnect = Utils.castView(Utils.findRequiredView(source, R.id.activity_active_main_iv_disconnect, "field 'activity_active_main_iv_disconnect'"), R.id.activity_active_main_iv_disconnect, "field 'activity_active_main_iv_disconnect'", ImageView.class);
    target.activity_active_main_iv_menu = Utils.castView(Utils.findRequiredView(source, R.id.activity_active_main_iv_menu, "field 'activity_active_main_iv_menu'"), R.id.activity_active_main_iv_menu, "field 'activity_active_main_iv_menu'", ImageView.class);
    target.activity_active_main_mid = Utils.castView(Utils.findRequiredView(source, R.id.activity_active_main_mid, "field 'activity_active_main_mid'"), R.id.activity_active_main_mid, "field 'activity_active_main_mid'", MagicIndicator.class);
    target.activity_active_main_constraintLayout_02 = Utils.castView(Utils.findRequiredView(source, R.id.activity_active_main_constraintLayout_02, "field 'activity_active_main_constraintLayout_02'"), R.id.activity_active_main_constraintLayout_02, "field 'activity_active_main_constraintLayout_02'", ConstraintLayout.class);
    target.activity_active_main_tv_selected = Utils.castView(Utils.findRequiredView(source, R.id.activity_active_main_tv_selected, "field 'activity_active_main_tv_selected'"), R.id.activity_active_main_tv_selected, "field 'activity_active_main_tv_selected'", TextView.class);
    target.activity_active_main_tv_cancel = Utils.castView(Utils.findRequiredView(source, R.id.activity_active_main_tv_cancel, "field 'activity_active_main_tv_cancel'"), R.id.activity_active_main_tv_cancel, "field 'activity_active_main_tv_cancel'", TextView.class);
    target.activity_active_main_vp = Utils.castView(Utils.findRequiredView(source, R.id.activity_active_main_vp, "field 'activity_active_main_vp'"), R.id.activity_active_main_vp, "field 'activity_active_main_vp'", ViewPager.class);
    // The field name differs from the id here: preMenuClose is bound to the pre-menu head layout's
    // close image. Renaming either side means keeping the id, the field and the message string
    // consistent.
    target.preMenuClose = Utils.castView(Utils.findRequiredView(source, R.id.pre_menu_headlayout_iv_close, "field 'preMenuClose'"), R.id.pre_menu_headlayout_iv_close, "field 'preMenuClose'", ImageView.class);
    target.pre_menu_lv = Utils.castView(Utils.findRequiredView(source, R.id.pre_menu_lv, "field 'pre_menu_lv'"), R.id.pre_menu_lv, "field 'pre_menu_lv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied into a local and the field is nulled before the views are cleared, so a
    // repeated call throws instead of clearing an already released activity twice.
    ActiveMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activity_activity_drl_01 = null;
    target.activity_active_main_tv_camera = null;
    target.activity_active_main_iv_pull_down = null;
    target.activity_active_main_iv_disconnect = null;
    target.activity_active_main_iv_menu = null;
    target.activity_active_main_mid = null;
    target.activity_active_main_constraintLayout_02 = null;
    target.activity_active_main_tv_selected = null;
    target.activity_active_main_tv_cancel = null;
    target.activity_active_main_vp = null;
    target.preMenuClose = null;
    target.pre_menu_lv = null;
  }
}
