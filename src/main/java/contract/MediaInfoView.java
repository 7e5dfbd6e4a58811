/*
 * Exposes six TextViews of the media-info screen to its presenter; the getters carry no logic of
 * their own.
 */
package contract;

import android.widget.TextView;

/**
 * View of OnlineMediaInfoActivity, used by MediaInfoPresenter.
 */
public interface MediaInfoView {
    TextView getTextViewMm();

    TextView getTextViewMt();

    TextView getTextViewDi();

    TextView getTextViewDr();

    TextView getTextView04();

    TextView getTextView01();
}
