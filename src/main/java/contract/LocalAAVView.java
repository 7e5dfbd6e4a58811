package contract;

import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

/**
 * View of LocalAAVActivity, used by MediaPagerPresenter.
 */
public interface LocalAAVView {
    ViewPager getViewPager();

    ImageView getInfoView();

    ImageView getDeleteView();
}
