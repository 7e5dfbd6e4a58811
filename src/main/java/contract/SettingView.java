package contract;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View of the camera settings screen (SettingActivity), used by SettingListPresenter.
 */
public interface SettingView {
    RecyclerView getRecyclerView();
}
