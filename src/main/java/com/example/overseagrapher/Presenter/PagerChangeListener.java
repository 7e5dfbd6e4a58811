/*
 * Keeps the online media viewer in step with its ViewPager. The scroll state records whether the
 * user is dragging, and the scroll offsets flag the first and last pages so that a drag which
 * cannot move shows a toast. Selecting a page makes it the current item, file name and media info.
 * It then finds the PhotoView for photos or tidies up video state, and sets the title from the
 * item's time range.
 */
package com.example.overseagrapher.Presenter;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.example.overseagrapher.Activity.OnlineAAVActivity;
import com.example.overseagrapher.R;
import com.example.overseagrapher.View.PhotoView;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

public class PagerChangeListener implements ViewPager.OnPageChangeListener {
    public final OnlineAAVPresenter presenter;

    public PagerChangeListener(OnlineAAVPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 1 is the ViewPager dragging state, so showTitle is true only while the user is
        // dragging the pages.
        presenter.showTitle = state == 1;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // isLoaded here marks the first page and isFullscreen the last; a zero pixel offset while
        // dragging on either, such as dragging right on page 0, means the pager is pinned at that
        // end.
        presenter.isLoaded = position == 0;
        presenter.isFullscreen = position == presenter.items.size() - 1;
        if (presenter.isLoaded && presenter.showTitle && positionOffsetPixels == 0) {
            presenter.progressHud.showToast(R.string.localaavfirstposition);
        } else {
            if (presenter.isFullscreen && presenter.showTitle && positionOffsetPixels == 0) {
                presenter.progressHud.showToast(R.string.localaavlastposition);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        presenter.currentItem = presenter.items.get(position);
        presenter.currentFileName = presenter.currentItem.getFileName();
        presenter.currentInfo = presenter.items.get(position).getMediaDataInfo();
        if (presenter.photoMode) {
            // Page views are found by a tag equal to their position; if the found view is not a
            // PhotoView, photoView keeps its earlier value.
            View currentView = presenter.getView().getViewPager().findViewWithTag(presenter.getView().getViewPager().getCurrentItem());
            if (currentView instanceof PhotoView) {
                presenter.photoView = (PhotoView) currentView;
            }
        } else {
            if (presenter.isPaused) {
                GSYVideoView currentPlayer = presenter.currentVideo;
                if (currentPlayer != null) {
                    currentPlayer.w();
                }
            }

            if (presenter.orientationUtils != null) {
                presenter.orientationUtils.release();
            }

            // Visibility 0 is View.VISIBLE, so the second ball button is animated out only if it
            // is showing and downloads exist.
            if (presenter.downloadDaoHelper.hasDownloads() && presenter.getView().getBallButton2().getVisibility() == 0) {
                presenter.getView().getBallButton2().animateOut(new OnlineAAVAnimationListener(presenter));
            }
        }

        ((OnlineAAVActivity) presenter.activity).setTitleText(
                presenter.formatTimeRange(presenter.currentInfo)
        );
    }
}
