/*
 * Binds PreMainActivity's drawer, text views, connect button, close icon and menu list to their
 * ids in the ButterKnife manner, and unbind clears those fields. Each view is checked against its
 * field type: DrawerLayout, TextView, Button, ImageView or ListView. If the layout changes one of
 * those widget types, binding fails instead of handing back a view of the wrong class.
 */
package com.example.overseagrapher.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;

import com.example.overseagrapher.R;

import butterknife.internal.Utils;

public class PreMainActivity_ViewBinding implements Unbinder {

    /**
     * Holds the activity from construction until the first unbind; null marks the binding as
     * released.
     */
    public PreMainActivity target;

    @UiThread
    public PreMainActivity_ViewBinding(PreMainActivity target, View source) {
        this.target = target;

        // Each lookup fails with the quoted field description when the id is absent from source or
        // the view has another type.
        target.drawerLayout = Utils.castView(Utils.findRequiredView(source, R.id.pre_activity_drl_01,"field 'drawerLayout'"),R.id.pre_activity_drl_01,"field 'drawerLayout'",DrawerLayout.class);
        target.tvNewVersion = Utils.castView(Utils.findRequiredView(source, R.id.pre_activity_textview_01,"field 'tvNewVersion'"),R.id.pre_activity_textview_01,"field 'tvNewVersion'",TextView.class);
        target.tvDeviceNickName = Utils.castView(Utils.findRequiredView(source, R.id.pre_activity_textview_02,"field 'tvDeviceNickName'"),R.id.pre_activity_textview_02,"field 'tvDeviceNickName'",TextView.class);
        target.tvSnCode = Utils.castView(Utils.findRequiredView(source, R.id.pre_activity_textview_03,"field 'tvSnCode'"),R.id.pre_activity_textview_03,"field 'tvSnCode'",TextView.class);
        target.tvConnected = Utils.castView(Utils.findRequiredView(source, R.id.pre_activity_textview_04,"field 'tvConnected'"),R.id.pre_activity_textview_04,"field 'tvConnected'",TextView.class);
        target.btnStartConnected = Utils.castView(Utils.findRequiredView(source, R.id.pre_activity_button_01,"field 'btnStartConnected'"),R.id.pre_activity_button_01,"field 'btnStartConnected'",Button.class);
        target.preMenuClose = Utils.castView(Utils.findRequiredView(source, R.id.pre_menu_headlayout_iv_close,"field 'preMenuClose'"),R.id.pre_menu_headlayout_iv_close,"field 'preMenuClose'",ImageView.class);
        target.pre_menu_lv = Utils.castView(Utils.findRequiredView(source, R.id.pre_menu_lv,"field 'pre_menu_lv'"),R.id.pre_menu_lv,"field 'pre_menu_lv'",ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PreMainActivity target = this.target;
        if (target != null) {
            // Clearing target first makes a second unbind throw instead of nulling the fields
            // again.
            this.target = null;

            target.drawerLayout = null;
            target.tvNewVersion = null;
            target.tvDeviceNickName = null;
            target.tvSnCode = null;
            target.tvConnected = null;
            target.btnStartConnected = null;
            target.preMenuClose = null;
            target.pre_menu_lv = null;

        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
