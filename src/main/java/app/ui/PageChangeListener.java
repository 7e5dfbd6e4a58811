/*
 * Relays the pager's callbacks to scrollHelper. The scroll offsets and scroll state go straight to
 * scrollHelper.indicator, so the indicator follows drags frame by frame.
 */
package app.ui;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import scroll.ScrollHelper;

/** Keeps the tab indicator of the connected-camera screen on the page the pager shows. */
public class PageChangeListener implements ViewPager.OnPageChangeListener {

    public final Context context;
    public final ScrollHelper scrollHelper;

    public PageChangeListener(Context context, ScrollHelper scrollHelper) {
        this.context = context;
        this.scrollHelper = scrollHelper;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollHelper.indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // A settled page selection goes through handlePageSelected rather than straight to the
        // indicator.
        scrollHelper.handlePageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollHelper.indicator.onPageScrollStateChanged(state);
    }
}
