/*
 * Animates a MagicIndicator from the previously selected tab to a newly selected one by feeding it
 * a sequence of scroll positions, as a pager swipe would. handlePageSelected records the new
 * index, cancels any running animation and reports the selection. On a first selection or a repeat
 * it reports the idle state at once. Otherwise it reports the settling state and runs a 0-to-1
 * ValueAnimator whose fraction is turned into page and offset pairs between the two indexes.
 */
package scroll;

import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Moves a MagicIndicator to a selected tab with an animation (the tab row follows as if the pager
 * were scrolled from the old tab to the new one). interpolator and duration shape the move.
 */
public class ScrollHelper {

    public final MagicIndicator indicator;
    public Interpolator interpolator;
    public int duration = 150;
    /**
     * -1 means nothing has been selected yet, so the first call jumps to its tab without
     * animating.
     */
    private int selectedIndex = -1;
    private ValueAnimator animator;

    public ScrollHelper(MagicIndicator indicator) {
        this.indicator = indicator;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void handlePageSelected(final int index) {
        int from = selectedIndex;
        selectedIndex = index;
        if (animator != null) {
            // Stops the earlier animation so two animators never feed conflicting positions to the
            // indicator.
            animator.cancel();
        }
        indicator.onPageSelected(index);
        if (from < 0 || from == index) {
            indicator.onPageScrollStateChanged(0);
            return;
        }
        final int low = Math.min(from, index);
        final int high = Math.max(from, index);
        final boolean forward = index > from;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                // Moving from 1 to 3, fraction 0.25 gives 1.5, so page 1 and offset 0.5. Moving
                // from 3 to 1, the same fraction gives 3 - 2 × 0.25 = 2.5, so page 2 and offset
                // 0.5.
                float position = forward ? low + (high - low) * fraction : high - (high - low) * fraction;
                int page = (int) Math.floor(position);
                float offset = position - page;
                // Clamping keeps the offset within 0 to 1 even if the interpolator overshoots.
                indicator.onPageScrolled(page, Math.max(0f, Math.min(1f, offset)), 0);
            }
        });
        indicator.onPageScrollStateChanged(2);
        animator.start();
    }
}
