package contract;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.overseagrapher.View.ButtonAnimationLinearlayout;
import com.example.overseagrapher.View.HackyViewPager;

/**
 * View of OnlineAAVActivity, used by OnlineAAVPresenter.
 */
public interface OnlineAAVView {
    HackyViewPager getViewPager();

    ImageView getDeleteButton();

    ImageView getInfoButton();

    ImageView getDownload();

    /** The top button bar. */
    ButtonAnimationLinearlayout getBallButton1();

    /** The bottom button bar. */
    ButtonAnimationLinearlayout getBallButton2();

    ProgressBar getProgressBar();

    TextView getDownloadText();

    TextView getCancelText();
}
