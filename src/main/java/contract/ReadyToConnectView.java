package contract;

import android.widget.ImageView;

/**
 * View of ReadyToConnectActivity, used by DeviceLinkPresenter.
 */
public interface ReadyToConnectView {
    ImageView getReadyImageView();
}
