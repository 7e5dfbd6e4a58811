/*
 * Binds the eight text views of OnlineMediaInfoActivity in the ButterKnife manner, and unbind
 * clears them again. The constructor looks up each id under the given source view, checks that it
 * is a TextView and stores it in the matching public field of the activity. The binding holds the
 * activity until unbind, which is meant to run once when the activity's views go away; a second
 * call throws.
 */
package com.example.overseagrapher.Activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.example.overseagrapher.R;

import butterknife.internal.Utils;

public class OnlineMediaInfoActivity_ViewBinding implements Unbinder {

    /**
     * Set by the constructor and cleared by the first unbind; null also marks the binding as
     * already released.
     */
    public OnlineMediaInfoActivity target;

    @UiThread
    public OnlineMediaInfoActivity_ViewBinding(OnlineMediaInfoActivity target, View source) {
        this.target = target;

        // findRequiredView fails when the id is missing from source, and castView fails when the
        // view is not a TextView; the quoted field description goes into the error message. Each
        // following row repeats this pattern for its own id and field.
        target.activity_media_info_textview_01 = Utils.castView(Utils.findRequiredView(source, R.id.activity_media_info_textview_01,"field 'activity_media_info_textview_01'"),R.id.activity_media_info_textview_01,"field 'activity_media_info_textview_01'",TextView.class);
        target.activity_media_info_textview_02 = Utils.castView(Utils.findRequiredView(source, R.id.activity_media_info_textview_02,"field 'activity_media_info_textview_02'"),R.id.activity_media_info_textview_02,"field 'activity_media_info_textview_02'",TextView.class);
        target.activity_media_info_textview_03 = Utils.castView(Utils.findRequiredView(source, R.id.activity_media_info_textview_03,"field 'activity_media_info_textview_03'"),R.id.activity_media_info_textview_03,"field 'activity_media_info_textview_03'",TextView.class);
        target.activity_media_info_textview_04 = Utils.castView(Utils.findRequiredView(source, R.id.activity_media_info_textview_04,"field 'activity_media_info_textview_04'"),R.id.activity_media_info_textview_04,"field 'activity_media_info_textview_04'",TextView.class);
        target.activity_media_info_textvie_mm = Utils.castView(Utils.findRequiredView(source, R.id.activity_media_info_textvie_mm,"field 'activity_media_info_textvie_mm'"),R.id.activity_media_info_textvie_mm,"field 'activity_media_info_textvie_mm'",TextView.class);
        target.activity_media_info_textvie_mt = Utils.castView(Utils.findRequiredView(source, R.id.activity_media_info_textvie_mt,"field 'activity_media_info_textvie_mt'"),R.id.activity_media_info_textvie_mt,"field 'activity_media_info_textvie_mt'",TextView.class);
        target.activity_media_info_textvie_di = Utils.castView(Utils.findRequiredView(source, R.id.activity_media_info_textvie_di,"field 'activity_media_info_textvie_di'"),R.id.activity_media_info_textvie_di,"field 'activity_media_info_textvie_di'",TextView.class);
        target.activity_media_info_textvie_dr = Utils.castView(Utils.findRequiredView(source, R.id.activity_media_info_textvie_dr,"field 'activity_media_info_textvie_dr'"),R.id.activity_media_info_textvie_dr,"field 'activity_media_info_textvie_dr'",TextView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        OnlineMediaInfoActivity target = this.target;
        if (target != null) {
            // The reference is dropped before the fields are cleared, so a later unbind reaches
            // the else branch.
            this.target = null;

            target.activity_media_info_textview_01 = null;
            target.activity_media_info_textview_02 = null;
            target.activity_media_info_textview_03 = null;
            target.activity_media_info_textview_04 = null;
            target.activity_media_info_textvie_mm = null;
            target.activity_media_info_textvie_mt = null;
            target.activity_media_info_textvie_di = null;
            target.activity_media_info_textvie_dr = null;
        } else {
            // Unbinding twice is treated as a state error rather than ignored.
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
