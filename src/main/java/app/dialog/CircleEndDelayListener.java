/*
 * When the animation it listens to ends, schedules a ViewTaskRunnable built from this listener on
 * the main handler to run 800 ms later; the public view field travels with the listener.
 */
package app.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.galnonex.lib.utils.SocoHandlerUtil;
import com.galnonex.galnonex33.ui.SeDiagnoseTripleCircleView;

import app.ui2.ViewTaskRunnable;

public class CircleEndDelayListener extends AnimatorListenerAdapter {

    public final SeDiagnoseTripleCircleView view;

    public CircleEndDelayListener(final SeDiagnoseTripleCircleView seDiagnoseTripleCircleView) {
        this.view = seDiagnoseTripleCircleView;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        SocoHandlerUtil.getMainHandler().postDelayed(new ViewTaskRunnable(this), 800);
    }
}
