/*
 * Puts the result of a repair-station search into the list of the RepairStationDialog that owns
 * it. A non-empty result replaces the adapter data. An empty, null or failed result clears the
 * list and shows the dialog's empty view, and a failure can also show a toast.
 */
package app.dialog;

import android.text.TextUtils;

import app.network.ResponseCallback;

import com.galnonex.lib.R;
import com.galnonex.lib.utils.ViewUtils;
import com.galnonex.galnonex33.network.bean.RepairStationBean;
import com.galnonex.galnonex33.util.AppUtils;

import java.io.IOException;
import java.util.List;

public class RepairStationCallback extends ResponseCallback<List<RepairStationBean>> {
    private final RepairStationDialog dialog;

    public RepairStationCallback(RepairStationDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(List<RepairStationBean> repairStationBeans) {
        // A null list and an empty one are handled the same way. Both clear the adapter, so rows
        // from an earlier search do not stay on screen.
        if (repairStationBeans == null || repairStationBeans.size() <= 0) {
            dialog.adapter.setNewData(null);
            dialog.adapter.setEmptyView(dialog.emptyView);
        } else {
            dialog.adapter.setNewData(repairStationBeans);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        String errorMessage = "";
        // A null throwable gets the generic error string and an IOException gets the bad-network
        // string. Anything else uses its own message, which may be null or empty, and then no
        // toast is shown.
        if (throwable == null) {
            errorMessage = AppUtils.getString(R.string.error);
        } else if (throwable instanceof IOException) {
            errorMessage = AppUtils.getString(com.galnonex.galnonex33.R.string.bad_network);
        } else {
            errorMessage = throwable.getMessage();
        }

        if (!TextUtils.isEmpty(errorMessage)) {
            ViewUtils.showToastMessage(errorMessage);
        }
        // The list is cleared and the empty view set on every error, whether or not a toast
        // appeared.
        dialog.adapter.setNewData(null);
        dialog.adapter.setEmptyView(dialog.emptyView);
    }
}
