/*
 * Updates one ring of a SeDiagnoseTripleCircleView on each animator tick: the animated int becomes
 * that ring's radius, a matching paint alpha is stored with it, and the view is invalidated so it
 * redraws with both.
 */
package app.dialog;

import android.animation.ValueAnimator;

import com.galnonex.galnonex33.ui.SeDiagnoseTripleCircleView;

public final class CircleAlphaUpdate implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Selects the ring: 0 is outer, 1 is middle, and every other value is inner.
     */
    public final int kind;
    public final SeDiagnoseTripleCircleView view;
    public final int total;

    public CircleAlphaUpdate(final SeDiagnoseTripleCircleView view, final int total, final int kind) {
        this.kind = kind;
        this.view = view;
        this.total = total;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator animation) {
        // the circle fades out as its radius grows
        switch (kind){
            case 0:
                final int outRadius = (int) animation.getAnimatedValue();
                // Alpha falls linearly from 255 at defaultRadius to 0 at defaultRadius + total, so
                // the animator should run over that range and total must not be zero; with
                // defaultRadius 100, total 50 and radius 125 this is 25 * 255 / 50 = 127.
                final int alpha = (view.defaultRadius + total - outRadius) * 255 / total;
                view.outerRadius = outRadius;
                view.outerPaint.setAlpha(alpha);
                view.invalidate();
                return;
            case 1:
                final int midRadius = (int) animation.getAnimatedValue();
                final int alpha2 = (view.defaultRadius + total - midRadius) * 255 / total;
                view.middleRadius = midRadius;
                view.middlePaint.setAlpha(alpha2);
                view.invalidate();
                return;
            default:
                final int radius = (int) animation.getAnimatedValue();
                final int alpha1 = (view.defaultRadius + total - radius) * 255 / total;
                view.innerRadius = radius;
                view.innerPaint.setAlpha(alpha1);
                view.invalidate();
        }
    }

}
