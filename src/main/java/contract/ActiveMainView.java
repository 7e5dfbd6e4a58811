package contract;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * View of the connected main screen (ActiveMainActivity), used by MenuPresenter and its listeners.
 */
public interface ActiveMainView {
    ImageView getMenuIcon();

    /** The arrow beside the device name, turned while the device chooser is open. */
    ImageView getPullDownIcon();

    MagicIndicator getIndicator();

    ImageView getPreMenuCloseIcon();

    ListView getPreMenuListView();

    DrawerLayout getDrawerLayout();

    TextView getCameraTextView();

    TextView getSelectedTextView();

    TextView getCancelTextView();

    /** The SD multi-select bar. */
    ConstraintLayout getContainerLayout();

    ImageView getDisconnectIcon();
}
