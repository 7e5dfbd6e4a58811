package com.example.overseagrapher.Presenter;

import androidx.viewpager.widget.ViewPager;

/**
 * Page change listener that keeps PlayerPresenter's `lastPosition`
 * in sync with the ViewPager.
 */
public class VideoPageChangeListener implements ViewPager.OnPageChangeListener {
    public final PlayerPresenter presenter;

    public VideoPageChangeListener(PlayerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override public void onPageSelected(int position) {
        if (presenter.items.size() < position + 1) {
            presenter.lastPosition = 0;
        } else {
            // lastPosition ends as the selected page when that page is within presenter.items.
            // LocalMediaInfoClickListener uses it to index presenter.items.
            presenter.lastPosition = position;
        }
    }

    @Override public void onPageScrollStateChanged(int state) { }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
}
