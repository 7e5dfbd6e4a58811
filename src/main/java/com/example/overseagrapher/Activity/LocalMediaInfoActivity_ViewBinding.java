/*
 * Copies the eight text views of LocalMediaInfoActivity's layout into its public fields and clears
 * them on unbind. Each field is found by id in the given root view with Butter Knife's
 * findRequiredView and cast with castView, which throw an IllegalStateException naming the field
 * when the id is missing or the view is not a TextView.
 */
package com.example.overseagrapher.Activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.example.overseagrapher.R;

import butterknife.internal.Utils;

public class LocalMediaInfoActivity_ViewBinding implements Unbinder {
    /**
     * Activity receiving the views; unbind clears it before the fields.
     */
    public LocalMediaInfoActivity target;

    @UiThread
    public LocalMediaInfoActivity_ViewBinding(LocalMediaInfoActivity target, View source) {
        this.target = target;
        // Numbered views 01 to 04; the activity's initView only changes the visibility of 01 and
        // 04, hiding them for photos.
        target.activity_media_info_textview_01 = Utils.castView(Utils.findRequiredView(source, R.id.activity_media_info_textview_01, "field 'activity_media_info_textview_01'"), R.id.activity_media_info_textview_01, "field 'activity_media_info_textview_01'", TextView.class);
        target.activity_media_info_textview_02 = Utils.castView(Utils.findRequiredView(source, R.id.activity_media_info_textview_02, "field 'activity_media_info_textview_02'"), R.id.activity_media_info_textview_02, "field 'activity_media_info_textview_02'", TextView.class);
        target.activity_media_info_textview_03 = Utils.castView(Utils.findRequiredView(source, R.id.activity_media_info_textview_03, "field 'activity_media_info_textview_03'"), R.id.activity_media_info_textview_03, "field 'activity_media_info_textview_03'", TextView.class);
        target.activity_media_info_textview_04 = Utils.castView(Utils.findRequiredView(source, R.id.activity_media_info_textview_04, "field 'activity_media_info_textview_04'"), R.id.activity_media_info_textview_04, "field 'activity_media_info_textview_04'", TextView.class);
        // mm, mt, di and dr receive the mode string, the time, the summary and the path written in
        // LocalMediaInfoActivity.initView.
        target.activity_media_info_textvie_mm = Utils.castView(Utils.findRequiredView(source, R.id.activity_media_info_textvie_mm, "field 'activity_media_info_textvie_mm'"), R.id.activity_media_info_textvie_mm, "field 'activity_media_info_textvie_mm'", TextView.class);
        target.activity_media_info_textvie_mt = Utils.castView(Utils.findRequiredView(source, R.id.activity_media_info_textvie_mt, "field 'activity_media_info_textvie_mt'"), R.id.activity_media_info_textvie_mt, "field 'activity_media_info_textvie_mt'", TextView.class);
        target.activity_media_info_textvie_di = Utils.castView(Utils.findRequiredView(source, R.id.activity_media_info_textvie_di, "field 'activity_media_info_textvie_di'"), R.id.activity_media_info_textvie_di, "field 'activity_media_info_textvie_di'", TextView.class);
        target.activity_media_info_textvie_dr = Utils.castView(Utils.findRequiredView(source, R.id.activity_media_info_textvie_dr, "field 'activity_media_info_textvie_dr'"), R.id.activity_media_info_textvie_dr, "field 'activity_media_info_textvie_dr'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LocalMediaInfoActivity target = this.target;
        // A repeat call finds target null and throws rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Fields are nulled so the activity no longer holds its views through them after unbind.
        target.activity_media_info_textview_01 = null;
        target.activity_media_info_textview_02 = null;
        target.activity_media_info_textview_03 = null;
        target.activity_media_info_textview_04 = null;
        target.activity_media_info_textvie_mm = null;
        target.activity_media_info_textvie_mt = null;
        target.activity_media_info_textvie_di = null;
        target.activity_media_info_textvie_dr = null;
    }
}
