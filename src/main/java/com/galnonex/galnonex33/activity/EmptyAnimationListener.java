/*
 * Shared update listener that ignores every frame; the one INSTANCE serves all callers.
 */
package com.galnonex.galnonex33.activity;

import android.animation.ValueAnimator;

// 动画更新不处理
public final class EmptyAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public static final EmptyAnimationListener INSTANCE = new EmptyAnimationListener();

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {

    }
}
