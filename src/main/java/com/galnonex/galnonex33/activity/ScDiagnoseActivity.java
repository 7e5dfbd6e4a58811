/*
 * Runs the vehicle diagnosis screen. Tapping the container starts a run that expands four item
 * views, spins the rotate image, animates the progress value and schedules delayed tasks, while a
 * triple-circle ripple plays from the moment initView builds the screen. When
 * SessionCache.isLoggedOut is set, the run is driven only by tasks on the activity handler, and
 * startDiagnose fills all four views with fixed passing items. Otherwise a checkup task goes to a
 * worker thread, a 30 second timeout is armed, and results arrive through the socket client
 * consumer set in onCreate. buildDiagnoseItems turns a JSON object of flags into items, and
 * onDestroy clears the timeout, the spinner and that consumer.
 */
package com.galnonex.galnonex33.activity;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.dialog.CircleAlphaUpdate;
import app.dialog.CircleEndDelayListener;
import app.dialog.CircleStartDelayListener;
import app.dialog.CircleStartDelayListener2;
import app.socket.SocketClient;

import com.google.gson.JsonObject;
import com.galnonex.lib.ui.SocoCircleProgressView;
import com.galnonex.lib.utils.SharedPrefsUtils;
import com.galnonex.lib.utils.SocoHandlerUtil;
import com.galnonex.lib.utils.ViewUtils;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.network.bean.ScDeviceInfoBean;
import com.galnonex.galnonex33.network.bean.SeDeviceBean;
import com.galnonex.galnonex33.ui.ScTitleBar;
import com.galnonex.galnonex33.ui.SeDiagnoseItemView;
import com.galnonex.galnonex33.ui.SeDiagnoseTripleCircleView;
import com.galnonex.galnonex33.util.SessionCache;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import java.util.Locale;

/**
 * Listens for item completion and progress changes from its own views. The diagnosing flag is set
 * true when a run starts, and from then on further taps on the container start nothing until it is
 * cleared.
 */
public class ScDiagnoseActivity extends ScBaseActivity implements SeDiagnoseItemView.OnCompleteListener, SocoCircleProgressView.OnProgressChangedListener {

    public static final int INITIAL_VALUE;
    public SeDiagnoseItemView electricItem;
    public SeDiagnoseItemView ecuItem;
    public SeDiagnoseItemView powerItem;
    public SeDiagnoseItemView instrumentItem;
    public SocoCircleProgressView progressView;
    public ImageView rotateImage;
    /**
     * One instance is kept for the activity's lifetime so the same object that is posted in
     * onClicked can be removed by reference in onDestroy.
     */
    public Runnable timeoutRunnable;
    public RelativeLayout buttonLayout;
    /**
     * Built lazily on the first run and reused afterwards; each run restarts it from the image's
     * current angle.
     */
    public ValueAnimator rotateAnimator;
    public RelativeLayout meterLayout;

    public boolean diagnosing;
    /**
     * Formats the stored last-diagnosis time using the default locale.
     */
    public SimpleDateFormat dateFormat;

    static {
        INITIAL_VALUE = 0;
    }
    public ScDiagnoseActivity() {
        this.diagnosing = false;
        this.dateFormat = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5 HH:mm:ss", Locale.getDefault());
        this.timeoutRunnable = new DiagnoseTaskRunnable(this, 2);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_diagnose;
    }

    @Override
    public void initView() {
        this.setClickListeners(R.id.relativeLayout_container);
        this.findViewOfType(R.id.titleBar, ScTitleBar.class)
            .getContainer()
            .setBackgroundColor(Color.TRANSPARENT);
        this.electricItem = (SeDiagnoseItemView) this.findViewById(R.id.diagnoseItemView_electric);
        this.ecuItem = (SeDiagnoseItemView) this.findViewById(R.id.diagnoseItemView_ecu);
        this.powerItem = (SeDiagnoseItemView) this.findViewById(R.id.diagnoseItemView_power);
        this.instrumentItem = (SeDiagnoseItemView) this.findViewById(R.id.diagnoseItemView_instrument);
        this.electricItem.setOnCompleteListener(this);
        this.ecuItem.setOnCompleteListener(this);
        this.powerItem.setOnCompleteListener(this);
        this.instrumentItem.setOnCompleteListener(this);
        this.rotateImage = (ImageView) this.findView(R.id.imageView_rotate);
        this.meterLayout = (RelativeLayout) this.findView(R.id.relativeLayout_meter);
        this.buttonLayout = (RelativeLayout) this.findView(R.id.relativeLayout_button);
        this.progressView = (SocoCircleProgressView) this.findView(R.id.circleProgress);
        this.progressView.setOnProgressChangedListener((SocoCircleProgressView.OnProgressChangedListener) this);
        // The last-diagnosis time is stored per device, under the key "last_diagnose" followed by
        // the device number, so switching devices shows a different time.
        SeDeviceBean device = SessionCache.device;
        long lastTime = SharedPrefsUtils.prefs
            .getLong(new StringBuilder("last_diagnose").append(device == null ? "" : device.getDeviceNo()).toString(), 0);
        // The default of 0 is returned when no time is stored, and it shows "--" rather than a
        // date at the epoch.
        this.findViewOfType(R.id.textView_lastDiagnose, TextView.class)
            .setText(lastTime > 0 ? this.dateFormat.format(new Date(lastTime)) : "--");
        // The ripple starts as soon as the views exist, before any diagnosis has been requested.
        this.startTripleCircleAnimation();
    }

    /**
     * Adds one item per key of info, marked passing only when its value reads as the integer 1.
     * For example {"a":1,"b":0} gives item a passing and item b failing, in the object's key
     * order. A null info leaves the view's current items untouched.
     */
    public final void buildDiagnoseItems(JsonObject info, SeDiagnoseItemView view) {
        if(info != null) {
            ArrayList<SeDiagnoseItemView.DiagnoseItem> list = new ArrayList<>();
            for(String key : info.keySet()) {
                list.add(new SeDiagnoseItemView.DiagnoseItem(key, info.get(key).getAsInt() == 1));
            }
            view.setDiagnoseItems(list);
        }
    }

    /**
     * Collapses the four item views, sets the bottom area to the grey colour and runs a one second
     * linear 0 to 2 animation with listener kind 2. It then runs a 300 ms 0 to 100 int animator
     * whose listener is the shared EmptyAnimationListener, and posts task kind 3 on the activity
     * handler after one second.
     */
    public void startDiagnose() {
        this.findView(R.id.bottomLayout)
            .setBackgroundColor(this.getResources().getColor(R.color.grey_212126));
        this.electricItem.setCollapsedStyle();
        this.ecuItem.setCollapsedStyle();
        this.powerItem.setCollapsedStyle();
        this.instrumentItem.setCollapsedStyle();
        ValueAnimator animator = ValueAnimator.ofFloat(new float[]{0f, 2f});
        animator.setDuration(1000);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new DiagnoseAnimationListener(this, 2));
        animator.start();
        ValueAnimator progressAnimator = ValueAnimator.ofInt(new int[]{0, 100});
        progressAnimator.setDuration(300);
        progressAnimator.addUpdateListener(EmptyAnimationListener.INSTANCE);
        progressAnimator.start();
        // When logged out, each category gets a fixed list built from string resources, every item
        // marked passing: nine for electric, one for ECU, eight for power and three for
        // instrument.
        if(SessionCache.isLoggedOut && SessionCache.isLoggedOut) {
            ArrayList<SeDiagnoseItemView.DiagnoseItem> list = new ArrayList<>();
            list.add(new SeDiagnoseItemView.DiagnoseItem(this.getString(R.string.bms_diagnose0), true));
            list.add(new SeDiagnoseItemView.DiagnoseItem(this.getString(R.string.bms_diagnose1), true));
            list.add(new SeDiagnoseItemView.DiagnoseItem(this.getString(R.string.bms_diagnose2), true));
            list.add(new SeDiagnoseItemView.DiagnoseItem(this.getString(R.string.bms_diagnose3), true));
            list.add(new SeDiagnoseItemView.DiagnoseItem(this.getString(R.string.bms_diagnose4), true));
            list.add(new SeDiagnoseItemView.DiagnoseItem(this.getString(R.string.bms_diagnose5), true));
            list.add(new SeDiagnoseItemView.DiagnoseItem(this.getString(R.string.bms_diagnose6), true));
            list.add(new SeDiagnoseItemView.DiagnoseItem(this.getString(R.string.bms_diagnose7), true));
            list.add(new SeDiagnoseItemView.DiagnoseItem(this.getString(R.string.bms_diagnose8), true));
            this.electricItem.setDiagnoseItems(list);
            ArrayList<SeDiagnoseItemView.DiagnoseItem> list1 = new ArrayList<>();
            list1.add(new SeDiagnoseItemView.DiagnoseItem(this.getString(R.string.ecu_diagnose), true));
            this.ecuItem.setDiagnoseItems(list1);
            ArrayList<SeDiagnoseItemView.DiagnoseItem> list2 = new ArrayList<>();
            list2.add(new SeDiagnoseItemView.DiagnoseItem(this.getString(R.string.power_diagnose0), true));
            list2.add(new SeDiagnoseItemView.DiagnoseItem(this.getString(R.string.power_diagnose1), true));
            list2.add(new SeDiagnoseItemView.DiagnoseItem(this.getString(R.string.power_diagnose2), true));
            list2.add(new SeDiagnoseItemView.DiagnoseItem(this.getString(R.string.power_diagnose3), true));
            list2.add(new SeDiagnoseItemView.DiagnoseItem(this.getString(R.string.power_diagnose4), true));
            list2.add(new SeDiagnoseItemView.DiagnoseItem(this.getString(R.string.power_diagnose5), true));
            list2.add(new SeDiagnoseItemView.DiagnoseItem(this.getString(R.string.power_diagnose6), true));
            list2.add(new SeDiagnoseItemView.DiagnoseItem(this.getString(R.string.power_diagnose7), true));
            this.powerItem.setDiagnoseItems(list2);
            ArrayList<SeDiagnoseItemView.DiagnoseItem> list3 = new ArrayList<>();
            list3.add(new SeDiagnoseItemView.DiagnoseItem(this.getString(R.string.instrument_diagnose0), true));
            list3.add(new SeDiagnoseItemView.DiagnoseItem(this.getString(R.string.instrument_diagnose1), true));
            list3.add(new SeDiagnoseItemView.DiagnoseItem(this.getString(R.string.instrument_diagnose2), true));
            this.instrumentItem.setDiagnoseItems(list3);
        }
        this.handler.postDelayed(new DiagnoseTaskRunnable(this, 3), 1000);
    }

    /**
     * Shows the progress value as text. Only the exact value 100 cancels the spinner, and only if
     * a run has created it, so values that jump past 100 leave it turning.
     */
    public void updateProgress(int progress) {
        if(progress == 100 && this.rotateAnimator != null) {
            this.rotateAnimator.cancel();
        }
        this.findViewOfType(R.id.textView_progress, TextView.class).setText(MessageFormat.format("{0}", progress));
    }

    @Override
    public void onClicked(View view) {
        if(view.getId() == R.id.relativeLayout_container) {
            // When logged in, the run is refused with a toast if the cached device info reports
            // power status 0. If there is no cached info, the run goes ahead.
            if(!SessionCache.isLoggedOut) {
                ScDeviceInfoBean deviceInfo = SessionCache.deviceInfo;
                if(deviceInfo != null && deviceInfo.getPowerStatus() == 0) {
                    ViewUtils.showToastResource(R.string.diagnose_power_off);
                    return;
                }
            }
            // Checking and setting the flag before any work is done means a second tap during a
            // run does not restart the animators or post duplicate tasks.
            if(!this.diagnosing) {
                this.diagnosing = true;
                this.findView(R.id.bottomLayout)
                    .setBackgroundColor(this.getResources().getColor(R.color.black_161619));
                // Each item is reset before the expanded style is applied, so a repeat run does
                // not start from the previous run's items.
                this.electricItem.reset();
                this.ecuItem.reset();
                this.powerItem.reset();
                this.instrumentItem.reset();
                this.electricItem.setExpandedStyle();
                this.ecuItem.setExpandedStyle();
                this.powerItem.setExpandedStyle();
                this.instrumentItem.setExpandedStyle();
                ValueAnimator animator = ValueAnimator.ofFloat(new float[]{0f, 2f});
                animator.setDuration(1000);
                animator.setInterpolator(new LinearInterpolator());
                animator.addUpdateListener(new DiagnoseAnimationListener(this, 1));
                animator.start();
                // A repeat count of -1 is ValueAnimator.INFINITE, so the spinner keeps turning,
                // one turn per 5 seconds, until it is cancelled in updateProgress or onDestroy.
                if(this.rotateAnimator == null) {
                    this.rotateAnimator = new ValueAnimator();
                    this.rotateAnimator.setRepeatCount(-1);
                    this.rotateAnimator.setInterpolator(new LinearInterpolator());
                    this.rotateAnimator.setDuration(5000);
                    this.rotateAnimator.addUpdateListener(new DiagnoseAnimationListener(this, 0));
                }
                // Starting from the current angle avoids a visible jump between runs. At 90
                // degrees, for example, it animates 90 to -270, which is one full turn in the
                // negative direction.
                this.rotateAnimator.setFloatValues(new float[]{this.rotateImage.getRotation(), this.rotateImage.getRotation() - 360f});
                this.rotateAnimator.start();
                // The counterpart of startDiagnose's animator runs the other way, 100 to 0, over
                // the same 300 ms.
                ValueAnimator progressAnimator = ValueAnimator.ofInt(new int[]{100, 0});
                progressAnimator.setDuration(300);
                progressAnimator.addUpdateListener(EmptyAnimationListener.INSTANCE);
                progressAnimator.start();
                // Task kind 0 is posted on the activity handler one second after the run starts.
                this.handler.postDelayed(new DiagnoseTaskRunnable(this, 0), 1000);
                // When logged out, task kind 1 follows after 4 seconds on the same handler.
                // Otherwise the shared checkup runnable goes to the worker-thread handler after 2
                // seconds, and the timeout goes to the main handler after 30 seconds.
                if(SessionCache.isLoggedOut) {
                    this.handler.postDelayed(new DiagnoseTaskRunnable(this, 1), 4000);
                } else {
                    SocoHandlerUtil.getSubThreadHandler().postDelayed(VehicleCheckupRunnable.INSTANCE, 2000);
                    SocoHandlerUtil.getMainHandler().postDelayed(this.timeoutRunnable, 30000);
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Registered on the shared client singleton, so it must be cleared again in onDestroy. Each
        // result is shown by a_2 kind 15 on the main thread.
        SocketClient.instance.deviceResultConsumer =
                bean -> new androidx.constraintlayout.motion.widget.a_2(this, bean).run();
    }

    @Override
    public void onDestroy() {
        // The pending timeout is removed and the spinner cancelled before the consumer is cleared
        // and super.onDestroy runs. Clearing the consumer drops the reference the shared socket
        // client holds to this activity.
        this.handler.removeCallbacks(this.timeoutRunnable);
        if(this.rotateAnimator != null) {
            this.rotateAnimator.cancel();
        }
        SocketClient.instance.deviceResultConsumer = null;
        super.onDestroy();
    }

    /**
     * Each of the three ripple animators is created only once, with its radius growing from
     * defaultRadius to defaultRadius + 100 over one second. They are updated by CircleAlphaUpdate
     * with indices 0, 1 and 2. Start listeners are attached on every call, and only the outer
     * animator is started directly here.
     */
    public void startTripleCircleAnimation() {
        SeDiagnoseTripleCircleView view = this.findViewOfType(R.id.tripleDiagnoseCircle, SeDiagnoseTripleCircleView.class);
        if(view.outerAnimator == null) {
            view.outerAnimator = ValueAnimator.ofInt(new int[]{view.defaultRadius, view.defaultRadius + 100});
            view.outerAnimator.setDuration(1000);
            view.outerAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            view.outerAnimator.addUpdateListener(new CircleAlphaUpdate(view, 100, 0));
        }
        if(view.middleAnimator == null) {
            view.middleAnimator = ValueAnimator.ofInt(new int[]{view.defaultRadius, view.defaultRadius + 100});
            view.middleAnimator.setDuration(1000);
            view.middleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            view.middleAnimator.addUpdateListener(new CircleAlphaUpdate(view, 100, 1));
        }
        if(view.innerAnimator == null) {
            view.innerAnimator = ValueAnimator.ofInt(new int[]{view.defaultRadius, view.defaultRadius + 100});
            view.innerAnimator.setDuration(1000);
            view.innerAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            view.innerAnimator.addUpdateListener(new CircleAlphaUpdate(view, 100, 2));
        }
        view.outerAnimator.addListener(new CircleStartDelayListener(view));
        view.middleAnimator.addListener(new CircleStartDelayListener2(view));
        view.innerAnimator.addListener(new CircleEndDelayListener(view));
        view.outerAnimator.start();
    }

    /**
     * Listeners are removed before each cancel because cancel notifies the cancel and end
     * callbacks. Removing them first keeps those listeners from reacting to the stop.
     */
    public void stopTripleCircleAnimation() {
        SeDiagnoseTripleCircleView view = this.findViewOfType(R.id.tripleDiagnoseCircle, SeDiagnoseTripleCircleView.class);
        if(view.outerAnimator != null) {
            view.outerAnimator.removeAllListeners();
            view.outerAnimator.cancel();
        }
        if(view.middleAnimator != null) {
            view.middleAnimator.removeAllListeners();
            view.middleAnimator.cancel();
        }
        if(view.innerAnimator != null) {
            view.innerAnimator.removeAllListeners();
            view.innerAnimator.cancel();
        }
    }
}
