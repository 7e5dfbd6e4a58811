/*
 * Collects layout, size, gravity, theme and click settings in public fields, then create()
 * inflates the layout into a custom-style CocoaDialog. Once the dialog exists, the inflated view
 * goes to the view listener. Each registered id then gets a DialogButtonClickListener, which
 * routes clicks back through this builder's clickListener.
 */
package com.galnonex.lib.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branodex.cocoadialog.CocoaDialogStyle;
import com.branodex.cocoadialog.CocoaDialog;

import java.util.ArrayList;
import java.util.Iterator;

public class DialogBuilder {
    public interface OnButtonClickListener {
        void onButtonClick(CocoaDialog dialog, int buttonId);
    }

    public interface OnViewInflatedListener {
        void onViewInflated(CocoaDialog dialog, View view);
    }

    public Context context;
    public OnViewInflatedListener viewListener;
    public int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    public int gravity = Gravity.START;
    public OnButtonClickListener clickListener;
    /**
     * These are ids of views in the layout to wire to clickListener. Each must exist in the
     * inflated layout, or findViewById returns null for it.
     */
    public final ArrayList<Integer> clickableIds = new ArrayList<>();
    public int theme;
    public int layoutId;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public CocoaDialog create() {
        CocoaDialog.Builder builder = new CocoaDialog.Builder(context, CocoaDialogStyle.custom);
        builder.g = theme;
        View view = LayoutInflater.from(context).inflate(layoutId, null, false);
        builder.f = view;
        builder.c = width;
        builder.d = height;
        builder.e = gravity;
        CocoaDialog cocoaDialog = builder.b();

        // This runs after b(), so the listener receives the finished dialog together with the
        // inflated view.
        if (viewListener != null) {
            viewListener.onViewInflated(cocoaDialog, view);
        }
        // Ids are wired only if a click listener is set when create() runs. A listener replaced
        // later is still the one called, because clicks read it from the builder.
        if (clickListener != null) {
            Iterator<Integer> id = clickableIds.iterator();
            while (id.hasNext())
            {
                int buttonId = id.next();
                View findViewById = view.findViewById(buttonId);
                findViewById.setOnClickListener(new DialogButtonClickListener(this, cocoaDialog, buttonId));
            }

        }
        return cocoaDialog;
    }
}
