package contract;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * View of MyDeviceActivity, used by DeviceListPresenter.
 */
public interface DeviceListView {
    RecyclerView getRecyclerView();

    ConstraintLayout getContainer();
}
