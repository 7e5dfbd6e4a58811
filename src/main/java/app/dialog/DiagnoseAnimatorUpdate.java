/*
 * Drives a diagnose item's animations by kind: every kind except 1 writes the animated height into
 * the item's container and collapsible layouts. Kind 1 feeds the progress view and, at 100, hands
 * off along the ScDiagnoseActivity chain electric, ECU, power, instrument, giving the finished
 * item a success or failure icon. The last item also schedules follow-up work and records the
 * finish time on screen and in shared preferences.
 */
package app.dialog;

import android.animation.ValueAnimator;
import android.widget.TextView;

import com.galnonex.lib.utils.SharedPrefsUtils;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.activity.DiagnoseTaskRunnable;
import com.galnonex.galnonex33.activity.ScDiagnoseActivity;
import com.galnonex.galnonex33.ui.SeDiagnoseItemView;
import com.galnonex.galnonex33.util.SessionCache;

import java.util.Date;

public final class DiagnoseAnimatorUpdate implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final SeDiagnoseItemView item;

    public DiagnoseAnimatorUpdate(final SeDiagnoseItemView instance, int kind) {
        this.kind = kind;
        this.item = instance;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator animation) {
        final SeDiagnoseItemView thisItem = this.item;
        switch (kind) {
            case 0:
                final int heightChanged = (int) animation.getAnimatedValue();
                thisItem.containerLayout.getLayoutParams().height = heightChanged;
                thisItem.collapsibleLayout.getLayoutParams().height = heightChanged;
                // Mutating the params objects in place changes nothing visible until requestLayout
                // schedules a new layout pass.
                thisItem.collapsibleLayout.requestLayout();
                return;
            case 1:
                // start progress animation update
                thisItem.progressValue = (int) animation.getAnimatedValue();
                thisItem.progressView.setProgressImmediately(thisItem.progressValue);
                // Only the tick whose value equals exactly 100 triggers the hand-off, so the
                // progress animator must end on 100; a non-null completeListener must be an
                // ScDiagnoseActivity or the cast throws ClassCastException.
                if(thisItem.progressValue == 100 && thisItem.completeListener != null){
                    final ScDiagnoseActivity diagnoseActivity = (ScDiagnoseActivity) thisItem.completeListener;
                    // Items are matched by identity; an item that is none of the four fields
                    // updates its progress but starts nothing and keeps its icon.
                    if (thisItem == diagnoseActivity.electricItem) {
                        // start ecu item
                        diagnoseActivity.ecuItem.startLoading();
                        // The next item starts loading first; the finished item then shows
                        // icon_diagnose_failed when hasFailedItem() is true, otherwise
                        // icon_success.
                        diagnoseActivity.electricItem.setIcon(
                            diagnoseActivity.electricItem.hasFailedItem() ? R.drawable.icon_diagnose_failed : R.drawable.icon_success
                        );
                    } else if (thisItem == diagnoseActivity.ecuItem) {
                        // start powerItem
                        diagnoseActivity.powerItem.startLoading();
                        diagnoseActivity.ecuItem.setIcon(
                            diagnoseActivity.ecuItem.hasFailedItem() ? R.drawable.icon_diagnose_failed : R.drawable.icon_success
                        );
                    } else if (thisItem == diagnoseActivity.powerItem){
                        // start instrumentItem
                        diagnoseActivity.instrumentItem.startLoading();
                        diagnoseActivity.powerItem.setIcon(
                            diagnoseActivity.powerItem.hasFailedItem() ? R.drawable.icon_diagnose_failed : R.drawable.icon_success
                        );
                    } else if (thisItem == diagnoseActivity.instrumentItem){
                        // end instrumentItem
                        diagnoseActivity.instrumentItem.setIcon(
                            diagnoseActivity.instrumentItem.hasFailedItem() ? R.drawable.icon_diagnose_failed : R.drawable.icon_success
                        );
                        // The instrument item ends the chain, so instead of starting another item
                        // it posts a DiagnoseTaskRunnable with argument 4 to the activity handler
                        // after one second.
                        diagnoseActivity.handler.postDelayed(new DiagnoseTaskRunnable(diagnoseActivity, 4), 1000);
                        // One Date supplies both the on-screen text and the stored value, so the
                        // two match.
                        final Date date = new Date();
                        diagnoseActivity
                                .findViewOfType(R.id.textView_lastDiagnose, TextView.class)
                                .setText(diagnoseActivity.dateFormat.format(date));
                        // The key is "last_diagnose" followed by the current device number, or
                        // just "last_diagnose" when no device is cached; for device number 123 it
                        // is last_diagnose123. The value is epoch milliseconds, and apply() writes
                        // asynchronously.
                        SharedPrefsUtils.prefs.edit().putLong("last_diagnose" + (SessionCache.device != null ?
                                SessionCache.device.getDeviceNo() : ""), date.getTime()).apply();
                    }
                }
                return;
            case 2:
                final int heightChanged2 = (int) animation.getAnimatedValue();
                thisItem.containerLayout.getLayoutParams().height = heightChanged2;
                thisItem.collapsibleLayout.getLayoutParams().height = heightChanged2;
                thisItem.collapsibleLayout.requestLayout();
                return;
            default:
                final int heightChanged3 = (int) animation.getAnimatedValue();
                thisItem.containerLayout.getLayoutParams().height = heightChanged3;
                thisItem.collapsibleLayout.getLayoutParams().height = heightChanged3;
                thisItem.collapsibleLayout.requestLayout();
                return;
        }
    }
}
