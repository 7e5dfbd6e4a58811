/*
 * Gives each subclass a dialog inflated from its layout, with views bound by ButterKnife before
 * the Dialog object exists and unbound when the view is destroyed. onCreateDialog makes the window
 * background transparent, applies the subclass's gravity and picks the width from the vertical
 * part of that gravity. Subclasses supply getLayoutId and may override the gravity and
 * outside-touch hooks.
 */
package com.example.overseagrapher.DialogFragment.BaseDialogFragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the dash-camera dialogs: builds a dialog from getLayoutId(), binds its views into the
 * subclass (so they can be used right after super.onCreateDialog), and places the window by
 * getGravity(); touching outside closes it unless a subclass says otherwise (either spelling).
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Built from the runtime class, so each subclass gets its own simple name; tag holds the same
     * string.
     */
    public final String TAG = getClass().getSimpleName();
    public final String tag = TAG;

    public Context context;
    public View rootView;
    public Unbinder unbinder;

    public abstract int getLayoutId();

    public int getGravity() {
        return Gravity.CENTER;
    }

    public boolean isCancelableOnTouchOutside() {
        return true;
    }

    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Falls back to the host activity when the dialog is created before onAttach has stored a
        // context.
        if (context == null) {
            context = requireActivity();
        }
        rootView = View.inflate(context, getLayoutId(), null);
        unbinder = ButterKnife.bind(this, rootView);

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootView);
        // Both hooks must return true; a subclass overriding either one to false keeps the dialog
        // open on outside touches.
        dialog.setCanceledOnTouchOutside(isCancelableOnTouchOutside() && isCanceledOnTouchOutside());

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            int gravity = getGravity();
            window.setGravity(gravity);
            WindowManager.LayoutParams params = window.getAttributes();
            // Bottom and top sheets span the screen width; centred dialogs take most of it.
            int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
            if (vertical == Gravity.BOTTOM || vertical == Gravity.TOP) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
            }
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulled after unbinding, so a repeated onDestroyView does not unbind twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
