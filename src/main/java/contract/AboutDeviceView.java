package contract;

import android.widget.TextView;

/**
 * View of AboutDeviceActivity, used by BaseActivityPresenter.
 */
public interface AboutDeviceView {
    TextView getSccView();

    TextView getRcvView();

    TextView getDwnvView();

    TextView getDwpvView();

    TextView getDtvView();

    TextView getFcscView();
}
