package com.example.overseagrapher.Presenter;

import com.example.overseagrapher.View.PhotoView;

/**
 * No-op photo view callback used by PlayerPresenter's adapter.
 */
public class LocalPhotoViewListener implements PhotoView.PhotoViewCallback {
    public LocalPhotoViewListener(PlayerPresenter.MediaPagerAdapter adapter) {
    }

    /**
     * The adapter argument is not stored, and save and close events are ignored.
     */
    @Override
    public void onPhotoSave() {
    }

    @Override
    public void onPhotoClose() {
    }
}
