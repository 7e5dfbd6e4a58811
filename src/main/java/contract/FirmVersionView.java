package contract;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View of FirmVersionActivity, used by FirmwareUpgradePresenter.
 */
public interface FirmVersionView {
    TextView getCurrentVersionView();

    TextView getNewVersionView();

    /** Upload progress text ("firmupload NN%"). */
    TextView getUploadView();

    TextView getInfosView();

    /** Install status text ("firminstall"). */
    TextView getDsView();

    ImageView getCloseView();

    TextView getNewVersionSizeView();

    Button getInfosButton();
}
