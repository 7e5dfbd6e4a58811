/*
 * Six TextView getters that LocalMediaInfoActivity implements, so its presenter can fill these
 * labels without knowing the layout.
 */
package contract;

import android.widget.TextView;

/**
 * View of LocalMediaInfoActivity, used by VoeItemPresenter.
 */
public interface VoeItemView {
    TextView getMmTextView();

    TextView getMtTextView();

    TextView getDiTextView();

    TextView getDrTextView();

    TextView getTextView04();

    TextView getTextView01();
}
