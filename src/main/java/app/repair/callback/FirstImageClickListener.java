/*
 * Opens the detail screen's image viewer on the list it was built with, starting at index 0, so
 * tapping the first thumbnail shows the first image.
 */
package app.repair.callback;

import android.view.View;

import com.galnonex.galnonex33.activity.repair.SocoRepairDetailActivity;

import java.util.List;

public class FirstImageClickListener implements View.OnClickListener {
    public final SocoRepairDetailActivity activity;
    public final List imageList;

    public FirstImageClickListener(SocoRepairDetailActivity activity, List imageList) {
        this.activity = activity;
        this.imageList = imageList;
    }

    @Override
    public void onClick(View v) {
        activity.imageWatcherHelper.show(imageList, 0);
    }
}
