/*
 * Binds a layout whose root is a RelativeLayout by looking up its required children and handing
 * them to the constructor. The static bind method is the entry point: it searches rootView for
 * each child id in a fixed order and stops at the first one that is absent. When a child is
 * missing, the id that was being searched is turned into its resource name and reported in a
 * NullPointerException. When every lookup succeeds, the instance keeps the root and the two
 * progress views, and getRoot returns that root.
 */
package com.galnonex.galnonex33.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.overseagrapher.R;

public final class UiUploadProgressBinding implements ViewBinding {
    /**
     * Root of the bound layout, returned by getRoot; bind sets it from the cast root view.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final View view_progress;

    @NonNull
    public final View view_progressBg;

    /**
     * bind passes the same root object as both rootView and rootLayout.
     */
    public UiUploadProgressBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageView,
        @NonNull LinearLayout linearLayoutUploadStatus, @NonNull RelativeLayout rootLayout,
        @NonNull TextView textViewComplete, @NonNull TextView textViewProgress, @NonNull TextView textViewRetry,
        @NonNull TextView textViewUploadStatus, @NonNull View viewProgress, @NonNull View viewProgressBg) {
        this.rootView = rootView;

        this.view_progress = viewProgress;
        this.view_progressBg = viewProgressBg;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Resolves the required children of rootView one at a time and either returns a complete
     * binding or throws; it never returns null.
     */
    @NonNull
    public static UiUploadProgressBinding bind(@NonNull View rootView) {
        int id;
        // Each step assigns id before it searches, so when a lookup returns null the break leaves
        // id naming exactly that child.
        missingId: {
            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = com.galnonex.galnonex33.R.id.linearLayout_uploadStatus;
            LinearLayout linearLayoutUploadStatus = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutUploadStatus == null) {
                break missingId;
            }

            // The root itself serves as rootLayout; a root that is not a RelativeLayout throws
            // ClassCastException here, before the remaining lookups run.
            RelativeLayout rootLayout = (RelativeLayout) rootView;

            id = com.galnonex.galnonex33.R.id.textView_complete;
            TextView textViewComplete = ViewBindings.findChildViewById(rootView, id);
            if (textViewComplete == null) {
                break missingId;
            }

            id = com.galnonex.galnonex33.R.id.textView_progress;
            TextView textViewProgress = ViewBindings.findChildViewById(rootView, id);
            if (textViewProgress == null) {
                break missingId;
            }

            id = com.galnonex.galnonex33.R.id.textView_retry;
            TextView textViewRetry = ViewBindings.findChildViewById(rootView, id);
            if (textViewRetry == null) {
                break missingId;
            }

            id = com.galnonex.galnonex33.R.id.textView_uploadStatus;
            TextView textViewUploadStatus = ViewBindings.findChildViewById(rootView, id);
            if (textViewUploadStatus == null) {
                break missingId;
            }

            id = com.galnonex.galnonex33.R.id.view_progress;
            View viewProgress = ViewBindings.findChildViewById(rootView, id);
            if (viewProgress == null) {
                break missingId;
            }

            id = com.galnonex.galnonex33.R.id.view_progressBg;
            View viewProgressBg = ViewBindings.findChildViewById(rootView, id);
            if (viewProgressBg == null) {
                break missingId;
            }

            return new UiUploadProgressBinding(rootLayout, imageView, linearLayoutUploadStatus,
                    rootLayout, textViewComplete, textViewProgress, textViewRetry, textViewUploadStatus, viewProgress,
                    viewProgressBg);
        }
        // Example: if every view up to textView_progress is found but textView_retry is not, id
        // still holds textView_retry's id, and the message ends with its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
