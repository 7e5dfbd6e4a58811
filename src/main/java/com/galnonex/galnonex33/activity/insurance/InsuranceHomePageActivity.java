/*
 * Builds the landing page for signed-in insurance users. It sets fixed colors for the status and
 * navigation bars, makes the title area tall enough to cover the status bar, and wires the entry
 * views. Three tiles and the title bar's right text each open ScWebViewActivity with a URL and
 * title read from SharedPrefsUtils.prefs at click time, so the values stored when the tap happens
 * are the ones used. A listInsuranceH5Urls request runs at the end of initView with
 * InsuranceListClickHandler as its callback.
 */
package com.galnonex.galnonex33.activity.insurance;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.camera.core.impl.DispatchRunnable;
import androidx.cardview.widget.CardView;

import com.galnonex.lib.utils.DebouncedClickListener;
import app.network.ApiClient;
import com.galnonex.lib.utils.SystemBars;
import app.ui2.ClickListener;
import app.ui2.InsuranceListClickHandler;
import com.google.android.exoplayer2.analytics.ScMultiActionListener;
import com.galnonex.lib.network.SocoRequest;
import com.galnonex.lib.utils.SharedPrefsUtils;
import com.galnonex.lib.utils.ViewUtils;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.activity.ScBaseActivity;
import com.galnonex.galnonex33.activity.ScWebViewActivity;
import com.galnonex.galnonex33.ui.MyScrollView;
import com.galnonex.galnonex33.ui.ScTitleBar;

public class InsuranceHomePageActivity extends ScBaseActivity {
    public static final int MODE_DEFAULT = 0;
    public RelativeLayout contentLayout;
    public MyScrollView scrollView;
    public LinearLayout blackLayout;
    public CardView titleLayout;

    @Override
    public boolean requiresLogin() {
        return true;
    }

    @Override
    public void initView() {
        // This builder is configured again a few lines below with statusBarFitWindow false.
        SystemBars.with(this).statusBarFitWindow = true;
        contentLayout = findViewById(R.id.contentLayout);
        blackLayout = findViewById(R.id.blackLayout);
        titleLayout = findViewById(R.id.titleLayout);
        scrollView = findViewById(R.id.scrollView);
        ScTitleBar mScTitleBar = findViewById(R.id.includeLayout_titleBar);
        // Padding is cleared here; the room for the status bar comes from the container height
        // computed below instead.
        mScTitleBar.getContainer().setPadding(0, 0, 0, 0);
        ImageView mBackView = mScTitleBar.findViewById(R.id.back);
        mScTitleBar.getRightTextView().setOnClickListener(this);

        ColorDrawable greyA = new ColorDrawable(getResources().getColor(R.color.grey_mask));
        ColorDrawable blackA = new ColorDrawable(getResources().getColor(R.color.grey_212126));
        SystemBars.Builder barBuilder = SystemBars.with(this);
        barBuilder.statusBarFitWindow = false;
        barBuilder.statusBarBackground = greyA;
        if (!barBuilder.statusBarFallbackSet) {
            barBuilder.statusBarFallback = greyA;
        }
        // Each fallback ends up equal to its background drawable and each fallback flag is raised
        // before build().apply() pushes the whole configuration to this activity's bars.
        barBuilder.statusBarFallback = greyA;
        barBuilder.statusBarFallbackSet = true;
        barBuilder.navigationBarFitWindow = false;
        barBuilder.navigationBarBackground = blackA;
        if (!barBuilder.navigationBarFallbackSet) {
            barBuilder.navigationBarFallback = blackA;
        }
        barBuilder.navigationBarFallback = blackA;
        barBuilder.navigationBarFallbackSet = true;
        barBuilder.build().apply();

        ViewGroup.LayoutParams clParams = findView(R.id.relativeLayout_titleBarContainer).getLayoutParams();
        // Height is the standard title bar height plus the status bar height, for example 144 px +
        // 72 px = 216 px, so the title area also spans the strip under the status bar.
        clParams.height = getResources().getDimensionPixelSize(R.dimen.title_bar_height) + ViewUtils.getStatusBarHeight(this);
        ImageView logo = findViewById(R.id.logo);
        LinearLayout.LayoutParams logoParams = (LinearLayout.LayoutParams) logo.getLayoutParams();
        // The logo is pushed down by the same sum so that it starts below the title area rather
        // than behind it.
        logoParams.topMargin = getResources().getDimensionPixelSize(R.dimen.title_bar_height) + ViewUtils.getStatusBarHeight(this);

        // The back icon and title bar are handed to the scroll listener; mBackView is used only
        // here.
        scrollView.setOnScrollListener(new ScMultiActionListener(this, mBackView, mScTitleBar));
        // post queues the runnable on the view's message queue, so it runs after initView has
        // returned, not during it.
        contentLayout.post(new DispatchRunnable(this));

        // The integer passed to ClickListener separates the four views that share this listener
        // type, numbered 0 to 3.
        findViewById(R.id.apply).setOnClickListener(new ClickListener(this, 0));
        findViewById(R.id.mine).setOnClickListener(new ClickListener(this, 1));
        findViewById(R.id.tel0).setOnClickListener(new ClickListener(this, 2));
        findViewById(R.id.tel1).setOnClickListener(new ClickListener(this, 3));
        // Each tile reads its URL and title from prefs only when tapped; intent_key1 carries the
        // URL and intent_key0 the title.
        findViewById(R.id.steal2).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                startActivity(new Intent(InsuranceHomePageActivity.this, ScWebViewActivity.class).
                        putExtra("intent_key1", SharedPrefsUtils.prefs.getString("InsuranceH5Url7", "")).
                        putExtra("intent_key0", SharedPrefsUtils.prefs.getString("InsuranceH5Title7", "")));
            }
        });
        findViewById(R.id.thirdparty2).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                startActivity(new Intent(InsuranceHomePageActivity.this, ScWebViewActivity.class).
                        putExtra("intent_key1", SharedPrefsUtils.prefs.getString("InsuranceH5Url8", "")).
                        putExtra("intent_key0", SharedPrefsUtils.prefs.getString("InsuranceH5Title8", "")));
            }
        });
        findViewById(R.id.driver2).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                startActivity(new Intent(InsuranceHomePageActivity.this, ScWebViewActivity.class).
                        putExtra("intent_key1", SharedPrefsUtils.prefs.getString("InsuranceH5Url9", "")).
                        putExtra("intent_key0", SharedPrefsUtils.prefs.getString("InsuranceH5Title9", "")));
            }
        });

        // Unlike the other requests in this package, no listener or loading dialog is attached, so
        // no loading dialog appears while it runs.
        SocoRequest.Builder builder = new SocoRequest.Builder<>();
        builder.withObservable(ApiClient.createRepairService().listInsuranceH5Urls());
        builder.callback = new InsuranceListClickHandler(this);
        builder.build().execute();
    }

    @Override
    public void onClicked(View view) {
        // Only the title bar's right text is handled, opening the page stored under the "10" keys;
        // any other view id is ignored.
        if (view.getId() == R.id.titlebar_rightText)
            startActivity(new Intent(this, ScWebViewActivity.class).
                    putExtra("intent_key0", SharedPrefsUtils.prefs.getString("InsuranceH5Title10", "")).
                    putExtra("intent_key1", SharedPrefsUtils.prefs.getString("InsuranceH5Url10", "")));
    }


    @Override
    public int getLayoutId() {
        return R.layout.insurance_home_page;
    }

}
