/*
 * PhotoView callback whose save and close hooks both do nothing. The adapter passed to the
 * constructor is not kept.
 */
package com.example.overseagrapher.Presenter;

import com.example.overseagrapher.View.PhotoView;

/**
 * No-op photo view callback used by OnlineAAVPresenter's adapter.
 */
public class OnlinePhotoViewListener implements PhotoView.PhotoViewCallback {
    public OnlinePhotoViewListener(OnlineAAVPresenter.SamplePagerAdapter adapter) {
    }

    @Override
    public void onPhotoSave() {
    }

    @Override
    public void onPhotoClose() {
    }
}
