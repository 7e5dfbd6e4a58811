/*
 * Opens the detail screen's image viewer on the list it was built with, starting at index 1, so
 * tapping the second thumbnail shows the second image.
 */
package app.repair.callback;

import android.view.View;

import com.galnonex.galnonex33.activity.repair.SocoRepairDetailActivity;

import java.util.List;

public class SecondImageClickListener implements View.OnClickListener {
    public final SocoRepairDetailActivity activity;
    public final List imageList;

    public SecondImageClickListener(SocoRepairDetailActivity activity, List imageList) {
        this.activity = activity;
        this.imageList = imageList;
    }

    @Override
    public void onClick(View v) {
        activity.imageWatcherHelper.show(imageList, 1);
    }
}
