/*
 * Drives remote power lock and unlock for the device cached in SessionCache. Pressing the top
 * button scales pulseView to 1.2 and releasing scales it back to 1; when the release ends, a
 * clickLock request goes out and the rings spin and pulse endlessly until resetState, unlockTask's
 * success handler or onDestroy cancels them. unlockTask sends checkLockPowerStatus; on success it
 * flips locked, plays a finishing spin and vibrates, and on failure it toasts and restores the
 * previous status. The animating flag is set when a release ends, makes onTouch swallow every
 * touch, and is cleared when resetState's last fade ends.
 */
package com.galnonex.galnonex33.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnonex.lib.network.SocoRequest;
import com.galnonex.lib.utils.ViewUtils;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.network.bean.ScDeviceInfoBean;
import com.galnonex.galnonex33.network.bean.ScLockUnlockBean;
import com.galnonex.galnonex33.util.AppUtils;
import com.galnonex.galnonex33.util.SessionCache;

import app.network.ApiClient;
import app.network.ResponseCallback;

import java.io.IOException;

public class ScRemoteUnlockActivity extends ScBaseActivity implements View.OnTouchListener {
    public boolean animating = false;
    public ImageView ringCounterClockwise;
    public ImageView ringClockwise;
    public RelativeLayout pulseView;
    /**
     * The press or release animator now running; startAnimation cancels it before starting
     * another, so the two never run together.
     */
    public ValueAnimator currentAnimator;
    public ImageView greenCircle;
    /**
     * Last known power state: set from SessionCache.deviceInfo in initView and toggled after a
     * successful checkLockPowerStatus; it picks the request type, ring colours and status texts.
     */
    public boolean locked = false;
    public ImageView lightView;
    public ValueAnimator pressAnimator;
    public ValueAnimator pulseAnimator;
    public ValueAnimator releaseAnimator;
    public ValueAnimator rotateAnimator;
    /**
     * Reads SessionCache.device when it runs, not when the activity is constructed, and sends
     * nothing if there is no device.
     */
    public Runnable unlockTask;
    public RelativeLayout pulseLayout;

    public enum Status {
        Locked,
        Unlocked,
        Locking,
        Unlocking
    }

    public ScRemoteUnlockActivity() {
        super();
        this.unlockTask = new Runnable() {
            @Override
            public void run() {
                if(SessionCache.device == null) {
                    return;
                }

                ScLockUnlockBean scLockUnlockBean = new ScLockUnlockBean();
                scLockUnlockBean.setCarType(SessionCache.device.getCarModelName());
                scLockUnlockBean.setDeviceNo(SessionCache.device.getDeviceNo());
                // Locked maps to "on" and unlocked to "off", the same mapping clickLock uses in
                // releasePress.
                scLockUnlockBean.setType(ScRemoteUnlockActivity.this.locked ? "on": "off");
                SocoRequest.Builder builder = new SocoRequest.Builder<>();
                builder.listener = ScRemoteUnlockActivity.this;
                builder.withObservable(ApiClient.createRepairService().checkLockPowerStatus(scLockUnlockBean));
                builder.callback = new ResponseCallback<String>() {
                    @Override
                    public void onError(Throwable th) {
                        String message;
                        // Message choice: a null error gives the generic error string, an
                        // IOException the network string, and anything else its own message. An
                        // empty message skips the toast, but the state is still restored.
                        if(th == null) {
                            message = AppUtils.getString(R.string.error);
                        } else if(th instanceof IOException) {
                            message = AppUtils.getString(R.string.bad_network);
                        } else {
                            message = th.getMessage();
                        }

                        if(!TextUtils.isEmpty(message)) {
                            ViewUtils.showToastMessage(message);
                        }

                        // Locked was not changed on this path, so the status reverts to what it
                        // was before the press.
                        ScRemoteUnlockActivity.this.resetState();
                        ScRemoteUnlockActivity.this.showStatus(ScRemoteUnlockActivity.this.locked ? Status.Locked : Status.Unlocked);
                    }

                    @Override
                    public void onSuccess(String str) {
                        // The endless rotation started in releasePress is stopped first, so only
                        // the finishing spin runs.
                        if(ScRemoteUnlockActivity.this.rotateAnimator != null) {
                            ScRemoteUnlockActivity.this.rotateAnimator.cancel();
                        }

                        // Toggled here inside onSuccess, so a failed request leaves the old state
                        // in place.
                        ScRemoteUnlockActivity.this.locked ^= true;
                        // The 2000 ms spin receives the rings' current angles, so it continues
                        // from where the cancelled rotation left them.
                        ValueAnimator rotationAnimator = ViewUtils.animateFloat(0.0f, 1.0f, 2000, new LinearInterpolator(), new RemoteUnlockRotationCallback(ScRemoteUnlockActivity.this, ScRemoteUnlockActivity.this.ringCounterClockwise.getRotation(), ScRemoteUnlockActivity.this.ringClockwise.getRotation()));
                        rotationAnimator.addListener(new RemoteUnlockAnimationEndListener(ScRemoteUnlockActivity.this));
                        ValueAnimator animateFloat = ViewUtils.animateFloat(0.0f, 1.0f, 300, new LinearInterpolator(), new RemoteUnlockAlphaCallback(ScRemoteUnlockActivity.this, 0));
                        animateFloat.addListener(new RemoteUnlockAnimationStartListener(ScRemoteUnlockActivity.this));
                        ValueAnimator animateFloat2 = ViewUtils.animateFloat(1.0f, 0.0f, 500, null, new RemoteUnlockAlphaCallback(ScRemoteUnlockActivity.this, 1));
                        animateFloat2.addListener(new RemoteUnlockAnimationLoopListener(ScRemoteUnlockActivity.this, animateFloat));
                        // With the 1500 ms delay, the 500 ms fade ends at 2000 ms, together with
                        // the spin it plays alongside. The 300 ms fade-in is not part of the set;
                        // it is handed to the fade-out's listener.
                        animateFloat2.setStartDelay(1500);
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.playTogether(rotationAnimator, animateFloat2);
                        animatorSet.start();
                        ScRemoteUnlockActivity.this.showStatus(ScRemoteUnlockActivity.this.locked ? Status.Locked : Status.Unlocked);
                        // 200 ms when the new state is locked, 600 ms when it is unlocked.
                        long vibrateDuration = ScRemoteUnlockActivity.this.locked ? 200L : 600L;

                        // The vibrator service may be absent, hence the null check before
                        // vibrating.
                        Vibrator vibrator = (Vibrator)ScRemoteUnlockActivity.this.getSystemService("vibrator");
                        if(vibrator != null) {
                            vibrator.vibrate(vibrateDuration);
                        }
                    }
                };
                builder.build().execute();
            }
        };
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_remote_unlock;
    }

    @Override
    public void initView() {
        this.setClickListeners(new int[]{R.id.imageView_close});
        Window window = this.getWindow();
        window.setNavigationBarColor(AppUtils.getColor2(R.color.black_1E2129));
        this.pulseLayout = (RelativeLayout)this.findView(R.id.relativeLayout_top);
        this.pulseView = (RelativeLayout)this.findView(2131362914);
        this.ringCounterClockwise = (ImageView)this.findView(R.id.imageView_circleInside);
        this.ringClockwise = (ImageView)this.findView(R.id.imageView_circleOutside);
        this.greenCircle = (ImageView)this.findView(R.id.imageView_greenCircle);
        this.lightView = (ImageView)this.findView(R.id.imageView_light);
        ImageView imageView = (ImageView)this.findView(R.id.imageView_lightBg);
        Resources resources = this.getResources();
        int widthPixels = resources.getDisplayMetrics().widthPixels;
        // Keep the 828x1290 aspect ratio unless it no longer fits above the navigation bar
        int layoutHeight = widthPixels * 1290 / 828;
        // Example: width 1080 gives 1080*1290/828 = 1682. On a 2340 px screen with a 126 px
        // navigation bar, 2214 px are left, so 1682 is kept; otherwise -1 (MATCH_PARENT) fills the
        // parent. An exactly equal height also falls back.
        if(layoutHeight >= resources.getDisplayMetrics().heightPixels - ViewUtils.getNavigationBarHeight(this)) {
            layoutHeight = -1;
        }

        ViewGroup.LayoutParams topLayoutParams = this.pulseLayout.getLayoutParams();
        // Both top containers get the same height, which may be -1.
        this.pulseView.getLayoutParams().height = layoutHeight;
        topLayoutParams.height = layoutHeight;
        ViewGroup.LayoutParams layoutParams = this.findView(R.id.imageView_buttonBottom).getLayoutParams();
        ViewGroup.LayoutParams layoutParams2 = this.findView(R.id.imageView_buttonTop).getLayoutParams();
        ViewGroup.LayoutParams layoutParams3 = this.findView(R.id.imageView_circleInside).getLayoutParams();
        ViewGroup.LayoutParams layoutParams4 = this.findView(R.id.imageView_circleOutside).getLayoutParams();
        // Each of these five views (both buttons, both rings, the green circle) gets the screen
        // width as its height.
        this.findView(R.id.imageView_greenCircle).getLayoutParams().height = widthPixels;
        layoutParams4.height = widthPixels;
        layoutParams3.height = widthPixels;
        layoutParams2.height = widthPixels;
        layoutParams.height = widthPixels;
        View lightLayout = this.findView(R.id.relativeLayout_light);
        // Example: width 1080 gives 1080*1.1/4 = 297 px of top margin; it is applied only if the
        // parent uses margin layout params.
        int topMargin = ((int)(((double)widthPixels) * 1.1 / 4.0));
        ViewGroup.LayoutParams layoutParams5 = lightLayout.getLayoutParams();
        if(layoutParams5 instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams)layoutParams5).topMargin = topMargin;
            lightLayout.requestLayout();
        }

        this.findView(R.id.imageView_buttonTop).setOnTouchListener(this);
        ScDeviceInfoBean infoBean = SessionCache.deviceInfo;
        // A missing deviceInfo counts as locked, as does power status 0; any other status means
        // unlocked.
        boolean powerStatusIsLocked = infoBean == null || infoBean.getPowerStatus() == 0;
        this.locked = powerStatusIsLocked;
        this.lightView.setImageResource(powerStatusIsLocked ? R.drawable.bg_light_red : R.drawable.bg_light_green);
        this.greenCircle.setImageResource(this.locked ? R.drawable.bg_red_circle : R.drawable.bg_green_circle);
        this.showStatus(this.locked ? Status.Locked : Status.Unlocked);
    }

    /**
     * Stops the two endless animators, which never end on their own, restores the circle for the
     * current locked value, and runs two 300 ms fades. Animating is cleared only when the second
     * fade ends, so touches stay blocked until then.
     */
    public void resetState() {
        if(this.rotateAnimator != null) {
            this.rotateAnimator.cancel();
        }

        if(this.pulseAnimator != null) {
            this.pulseAnimator.cancel();
        }

        this.greenCircle.setImageResource(this.locked ? R.drawable.bg_red_circle : R.drawable.bg_green_circle);
        ValueAnimator cancelAnimator = ViewUtils.animateFloat(0.0f, 1.0f, 300, new LinearInterpolator(), new RemoteUnlockAlphaCallback(this, 2));
        cancelAnimator.start();
        cancelAnimator = ViewUtils.animateFloat(1.0f, 0.0f, 300, null, new RemoteUnlockAlphaCallback(this, 3));
        cancelAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ScRemoteUnlockActivity.this.animating = false;
            }
        });
        cancelAnimator.start();
    }

    /**
     * Scales pulseView back from wherever it is to 1 over 200 ms. The rest of the cycle sits in
     * the end listener, so it starts only once the release finishes.
     */
    public void releasePress() {
        RemoteUnlockAnimatorUpdater remoteUnlockAnimatorUpdater = new RemoteUnlockAnimatorUpdater(this, 1);
        this.releaseAnimator = ValueAnimator.ofFloat(new float[]{this.pulseView.getScaleX(), 1.0f});
        this.releaseAnimator.setDuration(200);
        this.releaseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        this.releaseAnimator.addUpdateListener(remoteUnlockAnimatorUpdater);
        this.releaseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Set first so further touches are ignored while the request is pending.
                ScRemoteUnlockActivity.this.animating = true;
                // The pending status is shown before any result arrives: Unlocking when currently
                // locked, Locking otherwise.
                ScRemoteUnlockActivity.this.showStatus(ScRemoteUnlockActivity.this.locked ? Status.Unlocking : Status.Locking);
                // Without a cached device no request is sent and the previous state is restored.
                if(SessionCache.device == null) {
                    ScRemoteUnlockActivity.this.resetState();
                    ScRemoteUnlockActivity.this.showStatus(ScRemoteUnlockActivity.this.locked ? Status.Locked : Status.Unlocked);
                    return;
                }
                if(SessionCache.device != null) {
                    ScLockUnlockBean scLockUnlockBean = new ScLockUnlockBean();
                    scLockUnlockBean.setCarType(SessionCache.device.getCarModelName());
                    scLockUnlockBean.setDeviceNo(SessionCache.device.getDeviceNo());
                    scLockUnlockBean.setType(ScRemoteUnlockActivity.this.locked ? "on" : "off");
                    SocoRequest.Builder builder = new SocoRequest.Builder<>();
                    builder.listener = ScRemoteUnlockActivity.this;
                    builder.withObservable(ApiClient.createRepairService().clickLock(scLockUnlockBean));
                    builder.callback = new RemoteUnlockErrorCallback(ScRemoteUnlockActivity.this);
                    builder.build().execute();
                }
                // Ring colours follow the pending status: green rings while unlocking from locked,
                // red while locking from unlocked.
                ScRemoteUnlockActivity.this.ringCounterClockwise.setImageResource(ScRemoteUnlockActivity.this.locked ? R.drawable.bg_green_circle_inside : R.drawable.bg_red_circle_inside);
                ScRemoteUnlockActivity.this.ringClockwise.setImageResource(ScRemoteUnlockActivity.this.locked ? R.drawable.bg_green_circle_outside : R.drawable.bg_red_circle_outside);
                // One full turn every 500 ms, repeated forever (repeat count -1) until cancelled.
                ScRemoteUnlockActivity.this.rotateAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 360.0f});
                ScRemoteUnlockActivity.this.rotateAnimator.setDuration(500);
                ScRemoteUnlockActivity.this.rotateAnimator.setRepeatCount(-1);
                ScRemoteUnlockActivity.this.rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
                ScRemoteUnlockActivity.this.rotateAnimator.setInterpolator(new LinearInterpolator());
                ScRemoteUnlockActivity.this.rotateAnimator.addUpdateListener(new RemoteUnlockAnimatorUpdater(ScRemoteUnlockActivity.this, 2));
                // Rises from 0 to 1 and back over 1000 ms after a 500 ms delay, also repeating
                // forever.
                ScRemoteUnlockActivity.this.pulseAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f, 0.0f});
                ScRemoteUnlockActivity.this.pulseAnimator.setInterpolator(new LinearInterpolator());
                ScRemoteUnlockActivity.this.pulseAnimator.setDuration(1000);
                ScRemoteUnlockActivity.this.pulseAnimator.setStartDelay(500);
                ScRemoteUnlockActivity.this.pulseAnimator.setRepeatCount(-1);
                ScRemoteUnlockActivity.this.pulseAnimator.addUpdateListener(new RemoteUnlockAnimatorUpdater(ScRemoteUnlockActivity.this, 3));
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(ScRemoteUnlockActivity.this.rotateAnimator, ScRemoteUnlockActivity.this.pulseAnimator);
                animatorSet.start();
            }
        });
        this.startAnimation(this.releaseAnimator);
    }

    /**
     * Maps each of the four statuses to a large title string and a smaller detail string.
     */
    public void showStatus(Status status) {
        int stringId;
        int detailStringId;
        TextView largeTextView = (TextView)this.findView(R.id.textView_large);
        TextView smallTextView = (TextView)this.findView(R.id.textView_small);
        switch(status) {
            case Locked: {
                stringId = R.string.power_status_locked;
                detailStringId = R.string.power_status_locked_detail;
                break;
            }
            case Unlocked: {
                stringId = R.string.power_status_unlocked;
                detailStringId = R.string.power_status_unlocked_detail;
                break;
            }
            case Unlocking: {
                stringId = R.string.power_status_unlocking;
                detailStringId = R.string.power_status_unlocking_detail;
                break;
            }
            case Locking: {
                stringId = R.string.power_status_locking;
                detailStringId = R.string.power_status_locking_detail;
                break;
            }
            // Unreachable for the four values, but the return lets the compiler treat both ids as
            // assigned below.
            default: {
                return;
            }
        }

        largeTextView.setText(stringId);
        smallTextView.setText(detailStringId);
    }

    @Override
    public void onClicked(View v) {
        if(v.getId() == R.id.imageView_close) {
            this.finish();
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Every event is consumed while a cycle runs, so no new press can start.
        if(this.animating) {
            return true;
        }

        switch(motionEvent.getActionMasked()) {
            // 0 is ACTION_DOWN: grow pulseView from its current scale to 1.2 over 200 ms.
            case 0: {
                RemoteUnlockAnimatorUpdater remoteUnlockAnimatorUpdater = new RemoteUnlockAnimatorUpdater(this, 0);
                this.pressAnimator = ValueAnimator.ofFloat(new float[]{this.pulseView.getScaleX(), 1.2f});
                this.pressAnimator.setDuration(200);
                this.pressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                this.pressAnimator.addUpdateListener(remoteUnlockAnimatorUpdater);
                this.startAnimation(this.pressAnimator);
                return true;
            }
            // 1 is ACTION_UP: release at once if the press animation has finished, otherwise wait
            // for it to end so the scale-up completes first.
            case 1: {
                if(!this.pressAnimator.isRunning()) {
                    this.releasePress();
                }
                else {
                    // If another animator replaces the press first, startAnimation strips this
                    // listener, so this deferred release never runs.
                    this.pressAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator arg1) {
                            ScRemoteUnlockActivity.this.releasePress();
                        }
                    });
                }
            }
        }

        // Only ACTION_DOWN returns true; up falls out of the switch and reaches this return.
        return false;
    }

    public void startAnimation(ValueAnimator animator) {
        // Listeners are removed before cancel because cancel fires onAnimationEnd, which could
        // start a release from a replaced press.
        if(this.currentAnimator != null && this.currentAnimator.isRunning()) {
            this.currentAnimator.removeAllListeners();
            this.currentAnimator.cancel();
        }

        this.currentAnimator = animator;
        this.currentAnimator.start();
    }

    @Override
    protected void onDestroy() {
        // The endless animators would keep running after the activity is gone, so they are
        // cancelled before destruction.
        if(this.rotateAnimator != null) {
            this.rotateAnimator.cancel();
        }

        if(this.pulseAnimator != null) {
            this.pulseAnimator.cancel();
        }

        super.onDestroy();
    }
}
