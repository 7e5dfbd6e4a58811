/*
 * Static view helpers: hiding the soft keyboard, dp-to-px conversion and status and navigation bar
 * sizes read from platform dimension resources. They also inset views below the status bar, run
 * slide and fade transitions, show a single reused Toast and build ValueAnimators. Each show
 * transition returns early when the view is already VISIBLE, and each hide transition when it is
 * not. Hide transitions set the final visibility only when the animation ends, so the view stays
 * drawn while it moves or fades.
 */
package com.galnonex.lib.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.galnonex.lib.R;

@SuppressWarnings("unused")
public class ViewUtils {
    /**
     * The toast is created on first use by either show method and reused afterwards, so successive
     * messages update one Toast instead of creating new ones.
     */
    public static Toast toast;

    public static void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, in which case nothing happens.
        if (inputMethodManager == null) {
            return;
        }
        // Only the window token is used, so any view attached to the window works.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel for positive values: 10dp at
        // density 2.75 gives 27.5 + 0.5, so 28. Negative inputs truncate toward zero.
        return (int) (dpValue * scale + 0.5f);
    }


    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // The size is read from the platform's dimension resource by name. getIdentifier returns 0
        // when that resource is absent, which leaves the result 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // The resource gives the platform's configured size, not whether a navigation bar is shown
        // right now. The result is 0 when the resource is absent.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }


    public static void applyStatusBarPadding(View view) {
        if (view == null) {
            return;
        }
        // This adds to the existing top padding, so calling it twice adds the status bar height
        // twice.
        view.setPadding(view.getPaddingLeft(),
                view.getPaddingTop() + getStatusBarHeight(view.getContext()),
                view.getPaddingRight(),
                view.getPaddingBottom());
        view.requestLayout();
    }

    public static void applyStatusBarMargin(View view) {
        if (view == null) {
            return;
        }
        // Views without margin params are left unchanged, including views whose params are still
        // null.
        if (view.getLayoutParams() == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Like the padding version, this adds more on every call.
        layoutParams.topMargin += getStatusBarHeight(view.getContext());
        view.requestLayout();
    }

    public static void slideInTop(View view) {
        if (view == null || view.getVisibility() == View.VISIBLE) {
            return;
        }
        // The guard checks only for VISIBLE, so both INVISIBLE and GONE views slide in.
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.top_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The view is made visible when the animation starts, so it appears in step with
                // the slide.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }

    public static void slideOutTop(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.top_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view is set GONE only at the end, so it stays on screen while it slides out.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }

    public static void showFromBottom(View view) {
        if (view == null || view.getVisibility() == View.VISIBLE) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.bottom_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // This follows the same pattern as slideInTop, using the bottom_in animation.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }

    public static void hideToBottom(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.bottom_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // As in slideOutTop, the view leaves layout only once the bottom_out animation
                // finishes.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }

    public static void fadeIn(View view) {
        if (view == null || view.getVisibility() == View.VISIBLE) {
            return;
        }
        // Animates alpha from 0 to 1 over 300 ms. This also restores a view left at alpha 0 by a
        // fade out.
        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.addUpdateListener(new AlphaAnimatorUpdater(view, 1));
        anim.addListener(new VisibilityAnimatorListener(view));
        anim.setDuration(300);
        anim.setStartDelay(0);
        anim.start();
    }

    public static void fadeOut(View view) {
        // Uses 300 ms, no delay, and ends GONE.
        fadeOutAndSetVisibility(view, 300, 0, View.GONE);
    }

    public static void fadeOutAndSetVisibility(View view, long duration, long delay, int visibility) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Alpha stays at 0 after the end, so showing the view again needs fadeIn or an explicit
        // alpha reset.
        ValueAnimator anim = ValueAnimator.ofFloat(1f, 0f);
        anim.addUpdateListener(new AlphaAnimatorUpdater(view, 0));
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The visibility is applied at the end. The caller passes GONE or INVISIBLE
                // depending on whether the view's layout space should be released.
                view.setVisibility(visibility);
            }
        });
        anim.setDuration(duration);
        anim.setStartDelay(delay);
        anim.start();
    }

    public static void showToastResource(@StringRes int text) {
        // Nothing is shown until AppInfo.init has stored the application.
        if (AppInfo.application == null) {
            return;
        }
        if (toast == null) {
            // The view is borrowed from a makeText toast because setText needs the layout makeText
            // builds.
            View view = Toast.makeText(AppInfo.application, "", Toast.LENGTH_SHORT).getView();
            toast = new Toast(AppInfo.application);
            toast.setView(view);
        }
        toast.setText(text);
        toast.setDuration(Toast.LENGTH_SHORT);
        // Any exception from show is swallowed, so a failed toast never reaches the caller.
        try {
            toast.show();
        } catch (Exception exc) {
            //Ignore.
        }
    }

    public static void showToastMessage(String text) {
        if (AppInfo.application == null) {
            return;
        }
        // This uses the same lazy creation as showToastResource, and both methods share the toast
        // field.
        if (toast == null) {
            View view = Toast.makeText(AppInfo.application, "", Toast.LENGTH_SHORT).getView();
            toast = new Toast(AppInfo.application);
            toast.setView(view);
        }
        toast.setText(text);
        toast.setDuration(Toast.LENGTH_SHORT);
        try {
            toast.show();
        } catch (Exception exc) {
            //Ignore.
        }
    }

    /**
     * Receives each value produced by animateInt or animateFloat.
     */
    public interface ValueCallback2<T> {
        void onValue(T value);
    }

    /**
     * Sets the view's alpha to the animated float; mode tells the direction (1 fade in, 0 fade
     * out), which the animator's start and end values already carry.
     */
    static final class AlphaAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
        final View view;
        final int mode;

        AlphaAnimatorUpdater(View view, int mode) {
            this.view = view;
            this.mode = mode;
        }

        @Override
        public void onAnimationUpdate(@NonNull ValueAnimator animation) {
            // The cast needs a float animator; fadeIn and fadeOutAndSetVisibility both create
            // theirs with ofFloat.
            view.setAlpha((Float) animation.getAnimatedValue());
        }
    }

    /**
     * Makes the view VISIBLE when the animation starts, so a fade in is seen from its first frame.
     */
    static final class VisibilityAnimatorListener extends AnimatorListenerAdapter {
        final View view;

        VisibilityAnimatorListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hands each animated value to the callback, as an Integer for type 0 (animateInt) or a Float
     * for type 1 (animateFloat).
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static final class AnimatedValueUpdater implements ValueAnimator.AnimatorUpdateListener {
        final ValueCallback2 callback;
        final int type;

        AnimatedValueUpdater(ValueCallback2 callback, int type) {
            this.callback = callback;
            this.type = type;
        }

        @Override
        public void onAnimationUpdate(@NonNull ValueAnimator animation) {
            Object value = animation.getAnimatedValue();
            // Converting through Number lets either animator type feed either output type. Type 0
            // truncates, so 2.7 from a float animator becomes 2.
            callback.onValue(type == 0 ? Integer.valueOf(((Number) value).intValue()) : Float.valueOf(((Number) value).floatValue()));
        }
    }

    @NonNull
    public static ValueAnimator animateInt(int start, int end, long duration, @Nullable TimeInterpolator interpolator, @NonNull ValueCallback2<Integer> callback) {
        // The animator is returned unstarted, so the caller must call start(). With a null
        // interpolator, ValueAnimator keeps its default.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.setDuration(duration);
        if (interpolator != null) {
            valueAnimator.setInterpolator(interpolator);
        }
        valueAnimator.addUpdateListener(new AnimatedValueUpdater(callback, 0));
        return valueAnimator;
    }

    /**
     * Returns {@link ValueAnimator} with given properties.
     * @param start start value.
     * @param end end value.
     * @param duration animation duration.
     * @param interpolator (Optional) animation interpolator.
     * @param callback value callback.
     * @return built {@link ValueAnimator}.
     */
    @NonNull
    public static ValueAnimator animateFloat(float start, float end, long duration,
                                             @Nullable TimeInterpolator interpolator,
                                             @NonNull ValueCallback2<Float> callback) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(start, end);
        valueAnimator.setDuration(duration);
        if (interpolator != null) {
            valueAnimator.setInterpolator(interpolator);
        }
        // Type 1 delivers each value as a Float.
        valueAnimator.addUpdateListener(new AnimatedValueUpdater(callback, 1));
        return valueAnimator;
    }
}
