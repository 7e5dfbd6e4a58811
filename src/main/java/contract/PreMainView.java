package contract;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * View of the dash-camera home (PreMainActivity), used by DrawerPresenter and its listeners.
 */
public interface PreMainView {
    TextView getTvAction();

    TextView getTvSnCode();

    TextView getTvConnected();

    TextView getTvNewVersion();

    TextView getTvDeviceNickName();

    DrawerLayout getDrawerLayout();

    ImageView getMenuButton();

    ImageView getBackButton();

    ImageView getPreMenuClose();

    ListView getPreMenuListView();

    Button getBtnStartConnected();

    /** The arrow beside the device name, turned while the device chooser is open. */
    View getArrowView();

    /** The "connecting" group shown while a bound device is displayed. */
    View getConnectingLayout();

    /** The loading indicator shown while the firmware check or download runs. */
    View getLoadingView();
}
