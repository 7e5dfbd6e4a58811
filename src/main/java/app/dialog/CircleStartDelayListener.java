/*
 * As soon as the animation it listens to starts, schedules a ViewTaskRunnable built from this
 * listener on the main handler to run 500 ms later, so that work lags the start rather than
 * waiting for the end.
 */
package app.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.galnonex.lib.utils.SocoHandlerUtil;
import com.galnonex.galnonex33.ui.SeDiagnoseTripleCircleView;

import app.ui2.ViewTaskRunnable;

public class CircleStartDelayListener extends AnimatorListenerAdapter {

    public final SeDiagnoseTripleCircleView view;

    public CircleStartDelayListener(final SeDiagnoseTripleCircleView seDiagnoseTripleCircleView) {
        this.view = seDiagnoseTripleCircleView;
    }

    @Override
    public void onAnimationStart(final Animator animation) {
        SocoHandlerUtil.getMainHandler().postDelayed(new ViewTaskRunnable(this), 500);
    }
}
