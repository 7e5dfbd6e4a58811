/*
 * Connects MyDeviceActivity's two @BindView fields to their views. The constructor looks up each
 * id in the source view, fails if the view is absent or of another type, and stores it on the
 * activity. unbind clears both fields. It may run only once, because a second call finds target
 * null and throws IllegalStateException.
 */
package com.example.overseagrapher.Activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.example.overseagrapher.R;

import butterknife.internal.Utils;

public class MyDeviceActivity_ViewBinding implements Unbinder {
    public MyDeviceActivity target;

    @UiThread
    public MyDeviceActivity_ViewBinding(MyDeviceActivity target, View source) {
        this.target = target;

        target.container = Utils.castView(Utils.findRequiredView(source, R.id.activity_my_device_container, "field 'container'"), R.id.activity_my_device_container, "field 'container'", ConstraintLayout.class);
        target.myDeviceRcy = Utils.castView(Utils.findRequiredView(source, R.id.activity_my_device_rcy, "field 'myDeviceRcy'"), R.id.activity_my_device_rcy, "field 'myDeviceRcy'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyDeviceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before the fields are cleared is what makes any later unbind call hit the
        // guard above.
        this.target = null;


        target.container = null;
        target.myDeviceRcy = null;
    }
}
