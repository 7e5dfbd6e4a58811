/*
 * Binds AboutDeviceActivity's six TextView fields to views found by id in a source view, and
 * clears them again on unbind. The constructor does every lookup at once. unbind may be called
 * only once per binding, because the first call nulls the target reference.
 */
package com.example.overseagrapher.Activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.example.overseagrapher.R;

import butterknife.internal.Utils;

public class AboutDeviceActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value is what marks the binding as
     * already cleared.
     */
    public AboutDeviceActivity target;

    @UiThread
    public AboutDeviceActivity_ViewBinding(AboutDeviceActivity target, View source) {
        this.target = target;

        // findRequiredView throws if the id is absent from the source hierarchy, and castView
        // throws if the found view is not a TextView. The quoted field name is the text used in
        // those error messages.
        target.activity_about_device_tv_dtv = Utils.castView(Utils.findRequiredView(source, R.id.activity_about_device_tv_dtv, "field 'activity_about_device_tv_dtv'"), R.id.activity_about_device_tv_dtv, "field 'activity_about_device_tv_dtv'", TextView.class);
        target.activity_about_device_tv_fcscv = Utils.castView(Utils.findRequiredView(source, R.id.activity_about_device_tv_fcscv, "field 'activity_about_device_tv_fcscv'"), R.id.activity_about_device_tv_fcscv, "field 'activity_about_device_tv_fcscv'", TextView.class);
        target.activity_about_device_tv_sccv = Utils.castView(Utils.findRequiredView(source, R.id.activity_about_device_tv_sccv, "field 'activity_about_device_tv_sccv'"), R.id.activity_about_device_tv_sccv, "field 'activity_about_device_tv_sccv'", TextView.class);
        target.activity_about_device_tv_rcv = Utils.castView(Utils.findRequiredView(source, R.id.activity_about_device_tv_rcv, "field 'activity_about_device_tv_rcv'"), R.id.activity_about_device_tv_rcv, "field 'activity_about_device_tv_rcv'", TextView.class);
        target.activity_about_device_tv_dwnv = Utils.castView(Utils.findRequiredView(source, R.id.activity_about_device_tv_dwnv, "field 'activity_about_device_tv_dwnv'"), R.id.activity_about_device_tv_dwnv, "field 'activity_about_device_tv_dwnv'", TextView.class);
        target.activity_about_device_tv_dwpv = Utils.castView(Utils.findRequiredView(source, R.id.activity_about_device_tv_dwpv, "field 'activity_about_device_tv_dwpv'"), R.id.activity_about_device_tv_dwpv, "field 'activity_about_device_tv_dwpv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutDeviceActivity target = this.target;
        // A second unbind call lands here and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference first makes any repeat call fail at the check above, while the
        // local copy is still used below.
        this.target = null;

        // Nulling the view fields stops the activity from holding the inflated views after unbind.
        target.activity_about_device_tv_dtv = null;
        target.activity_about_device_tv_fcscv = null;
        target.activity_about_device_tv_sccv = null;
        target.activity_about_device_tv_rcv = null;
        target.activity_about_device_tv_dwnv = null;
        target.activity_about_device_tv_dwpv = null;
    }
}
