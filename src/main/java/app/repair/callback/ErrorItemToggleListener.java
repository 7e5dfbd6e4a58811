/*
 * Toggles the chosen state of a tapped error-type item in the feedback list and restyles its view
 * to match. The chosen flag stored on each bean is what the submit listener later reads to build
 * the comma-separated error id string.
 */
package app.repair.callback;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.activity.repair.UserFeedBackActivity;
import com.galnonex.galnonex33.network.bean.ErrorFeedBackBean;

import java.util.List;

public class ErrorItemToggleListener implements BaseQuickAdapter.OnItemChildClickListener {
    public final UserFeedBackActivity activity;

    public ErrorItemToggleListener(UserFeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        List<ErrorFeedBackBean> list = baseQuickAdapter.getData();
        ErrorFeedBackBean bean = list.get(position);
        // A chosen item goes back to the normal background and colour, and an unchosen one gets
        // the check background with white text. The clicked child must be a TextView, or the
        // colour cast fails.
        if (bean.isHasBeanChoosed()) {
            view.setBackgroundResource(R.drawable.activity_user_feedback_normal_style);
            ((TextView) view).setTextColor(activity.getResources().getColor(R.color.locl_album_text_color_01));
            bean.setHasBeanChoosed(false);
        } else {
            view.setBackgroundResource(R.drawable.activity_user_feedback_check_style);
            ((TextView) view).setTextColor(activity.getResources().getColor(android.R.color.white));

            bean.setHasBeanChoosed(true);
        }
        list.set(position, bean);
    }
}
