/*
 * Reacts to swipes in the player's ViewPager by writing state into PlayerPresenter. Scroll-state
 * changes set isLocked while the user drags. onPageScrolled combines isLocked with the page
 * position to show a toast at either end of the items list. onPageSelected records the new page's
 * PhotoView in photo mode, and otherwise pauses media and calls D() on any current video.
 */
package com.example.overseagrapher.Presenter;

import android.util.Log;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.example.overseagrapher.R;
import com.example.overseagrapher.View.PhotoView;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

public class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {
   public final PlayerPresenter presenter;

    public PhotoPageChangeListener(PlayerPresenter presenter) {
        this.presenter = presenter;
    }
    @Override
    public void onPageScrollStateChanged(int state) {
        // isLocked is true only in SCROLL_STATE_DRAGGING, because settling or idle clears it, so
        // the edge toasts need a finger on the pager.
        presenter.isLocked = state == ViewPager.SCROLL_STATE_DRAGGING;
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      // hasPrepared is true only at position 0 and hasError only at the last index. With a single
      // item both are true, and only the first-position toast appears because of the return below.
      presenter.hasPrepared = (position == 0);
      presenter.hasError = (position == presenter.items.size() - 1);
      Log.i(presenter.TAG, "position:" + position + "positionOffset:" + positionOffset
              + "positionOffsetPixels:" + positionOffsetPixels);
      // Hint at the first or last page while the user keeps dragging past it
      if (presenter.hasPrepared && presenter.isLocked && positionOffsetPixels == 0) {
          presenter.progressHud.showToast(R.string.localaavfirstposition);
          return;
      }
      if (presenter.hasError && presenter.isLocked && positionOffsetPixels == 0) {
          presenter.progressHud.showToast(R.string.localaavlastposition);
      }
  }
  @Override
        public void onPageSelected(int position) {

        if (presenter.isPhotoMode) {
            // Looks up the page by a tag equal to the current item index, so pages must be tagged
            // with that index.
            View temp =presenter.getHolder().getViewPager().findViewWithTag(
                    presenter.getHolder().getViewPager().getCurrentItem()
            );

            // A found view that is not a PhotoView, or no view at all, leaves emptyView unchanged.
            if (temp instanceof PhotoView)
                presenter.emptyView = temp;

        } else {
            presenter.pauseMedia();
            GSYVideoView currentVideo = presenter.currentVideo;
            if (currentVideo != null)
                currentVideo.D();
        }

    }
}
