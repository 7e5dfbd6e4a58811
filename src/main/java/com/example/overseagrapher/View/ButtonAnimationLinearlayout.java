package com.example.overseagrapher.View;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A bar of buttons that slides in from the bottom and out again. show/animateIn make it visible,
 * hide/animateOut/playAnimation slide it out and leave it GONE; the callback hears the start and the
 * end, and an AnimationListener also hears onShown or onHidden.
 */
public class ButtonAnimationLinearlayout extends LinearLayout {

    private static final long DURATION = 250;

    public interface AnimationCallback {
        void onAnimationStart();

        void onAnimationEnd();
    }

    /** Callback that only cares whether the bar ended up shown or hidden. */
    public interface AnimationListener extends AnimationCallback {
        void onHidden();

        void onShown();

        @Override
        default void onAnimationStart() {
        }

        @Override
        default void onAnimationEnd() {
        }
    }

    // Heard on every animation of this bar, in addition to the callback passed to each call.
    private AnimationCallback listener;

    public ButtonAnimationLinearlayout(Context context) {
        super(context);
    }

    public ButtonAnimationLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ButtonAnimationLinearlayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(AnimationCallback listener) {
        this.listener = listener;
    }

    public void show(AnimationCallback callback) {
        animateTo(true, callback);
    }

    public void hide(AnimationCallback callback) {
        animateTo(false, callback);
    }

    public void animateIn(AnimationCallback callback) {
        animateTo(true, callback);
    }

    public void animateOut(AnimationCallback callback) {
        animateTo(false, callback);
    }

    /** Plays the leave animation of a bar whose work is done (e.g. a finished download). */
    public void playAnimation(AnimationCallback callback) {
        animateTo(false, callback);
    }

    private void animateTo(final boolean showing, final AnimationCallback callback) {
        animate().cancel();
        notifyStart(callback);
        float distance = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().density * 60;
        if (showing) {
            setTranslationY(distance);
            setAlpha(0f);
            setVisibility(View.VISIBLE);
        }
        animate().translationY(showing ? 0 : distance)
                .alpha(showing ? 1f : 0f)
                .setDuration(DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    private boolean done;

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        finish();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        finish();
                    }

                    private void finish() {
                        if (done) {
                            return;
                        }
                        done = true;
                        animate().setListener(null);
                        if (!showing) {
                            setVisibility(View.GONE);
                        }
                        setTranslationY(0);
                        setAlpha(1f);
                        notifyEnd(callback, showing);
                    }
                });
    }

    private void notifyStart(AnimationCallback callback) {
        if (listener != null) {
            listener.onAnimationStart();
        }
        if (callback != null) {
            callback.onAnimationStart();
        }
    }

    private void notifyEnd(AnimationCallback callback, boolean shown) {
        for (AnimationCallback cb : new AnimationCallback[]{listener, callback}) {
            if (cb == null) {
                continue;
            }
            cb.onAnimationEnd();
            if (cb instanceof AnimationListener) {
                if (shown) {
                    ((AnimationListener) cb).onShown();
                } else {
                    ((AnimationListener) cb).onHidden();
                }
            }
        }
    }
}
