/*
 * Runs the screen for submitting an insurance order. initView binds the views, wires the listeners
 * and sends one of two requests, chosen by whether the launching Intent carries an "sn" extra:
 * order details by order number, or the user's insured cars. setCarsInfo stores the chosen car in
 * carsInfo, fills the car and price fields and, for a non-null car, queries its policy.
 * updateSubmitState reads carsInfo, the two toggles and three text fields to enable or disable
 * submitting, and a shared TextWatcher reruns it on every edit. onScrolled fades the header icon,
 * and InsuranceRulesDialog is a bottom sheet that opens rule pages in a web view.
 */
package com.galnonex.galnonex33.activity.insurance;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.branodex.cocoadialog.CocoaDialogActionStyle;
import com.branodex.cocoadialog.CocoaDialogStyle;
import com.branodex.cocoadialog.CocoaDialog;
import com.galnonex.lib.network.SocoRequest;
import com.galnonex.lib.utils.ViewUtils;
import com.galnonex.lib.utils.DialogUtils;
import com.galnonex.lib.utils.SharedPrefsUtils;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.activity.ScBaseActivity;
import com.galnonex.galnonex33.activity.ScWebViewActivity;
import com.galnonex.galnonex33.network.bean.CarsInfoBean;
import com.galnonex.galnonex33.network.bean.SocoInsurancePolicyBean;
import com.galnonex.galnonex33.network.body.SocoInsuranceBody;
import com.galnonex.galnonex33.ui.MyScrollView;
import com.galnonex.galnonex33.util.SessionCache;

import java.text.DecimalFormat;

import com.galnonex.lib.utils.DebouncedClickListener;

import picker.OptionsPicker;

import submitorder.IndexedClickListener;
import submitorder.IndexedCheckedListener;
import submitorder.OrderDetailCallback;
import submitorder.UserInfoCallback;
import submitorder.PolicyInfoCallback;
import app.ui2.ViewTaskRunnable;

import app.network.ApiClient;

public class SubmitOrderActivity extends ScBaseActivity implements MyScrollView.OnScrollListener {

    public EditText tv_insurance_name, tv_insurance_idnum;
    public TextView tv_insurance_phone, tv_insurance_car_name, tv_insurance_frame_num, tv_insurance_type, tv_submit_price_num, tv_submit_order, textView83, tv_insurance_rules;
    public ConstraintLayout cons_insurance_submit;
    public ToggleButton toggleButton_insurance1, toggleButton_insurance2;
    public View view_bg_select;
    public LinearLayout toggleLayout1, toggleLayout2;
    public ImageView imageView_submit_order_icon;
    public MyScrollView myScrollView;
    public FrameLayout contentLayout;
    /**
     * Policy and selected-car state; carsInfo is written only by setCarsInfo and checked by
     * updateSubmitState before submitting is allowed.
     */
    public SocoInsurancePolicyBean bean;
    public CarsInfoBean carsInfo;

    public int selectedIndex;
    /**
     * Zero until initView sets it to 250dp in pixels; onScrolled does nothing while it still
     * equals DEFAULT_FLAG.
     */
    public int scrollThreshold;// 滚动阈值，用于控制控件的透明度
    public LinearLayout imageView27;
    public ImageView imageView28;

    public static final int DEFAULT_FLAG = 0;
    public String orderNo;//订单编号
    public OptionsPicker<String> optionsPicker;
    /**
     * Set true only when the launching Intent carries an "sn" extra, which is the order-number
     * path in initView.
     */
    public boolean isHaveSn;

    // 用保单信息填充投保人姓名、手机号和身份证号
    public static void showPolicyInfo(SubmitOrderActivity activity, SocoInsurancePolicyBean bean) {
        activity.tv_insurance_name.setText(bean == null ? "" : bean.getUserName());
        activity.tv_insurance_phone.setText(bean == null ? "" : bean.getUserPhoneNum());
        activity.tv_insurance_idnum.setText(bean != null ? bean.getIdCard() : "");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_insurance_submit_order;
    }

    @Override
    public void onClicked(View view) {
    }

    @Override
    public void initView() {
        tv_insurance_name = findViewById(R.id.tv_insurance_name);
        tv_insurance_phone = findViewById(R.id.tv_insurance_phone);
        tv_insurance_idnum = findViewById(R.id.tv_insurance_idnum);
        tv_insurance_car_name = findViewById(R.id.tv_insurance_car_name);
        tv_insurance_frame_num = findViewById(R.id.tv_insurance_frame_num);
        tv_insurance_type = findViewById(R.id.tv_insurance_type);
        cons_insurance_submit = findViewById(R.id.cons_insurance_submit);
        tv_submit_price_num = findViewById(R.id.tv_submit_price_num);
        tv_submit_order = findViewById(R.id.tv_submit_order);
        view_bg_select = findViewById(R.id.view_bg_select);
        toggleButton_insurance1 = findViewById(R.id.toggleButton_insurance1);
        toggleButton_insurance2 = findViewById(R.id.toggleButton_insurance2);
        imageView27 = findViewById(R.id.imageView27);
        imageView_submit_order_icon = findViewById(R.id.imageView_submit_order_icon);
        myScrollView = findViewById(R.id.myscrollview_insurance_submit_order);
        contentLayout = findViewById(R.id.contentLayout);
        textView83 = findViewById(R.id.textView83);
        toggleLayout1 = findViewById(R.id.toggleLayout1);
        toggleLayout2 = findViewById(R.id.toggleLayout2);
        tv_insurance_rules = findViewById(R.id.textView104);
        imageView28 = findViewById(R.id.imageView28);

        // The integer passed to each IndexedClickListener or IndexedCheckedListener tells the
        // shared listener which control fired: 0 and 1 for the toggle rows, 2 for the background
        // view, 3 for the submit button set in updateSubmitState.
        toggleLayout1.setOnClickListener(new IndexedClickListener(this, 0));

        toggleLayout2.setOnClickListener(new IndexedClickListener(this, 1));

        //保险规则
        tv_insurance_rules.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                InsuranceRulesDialog mInsuranceRulesDialog = new InsuranceRulesDialog(SubmitOrderActivity.this);
                mInsuranceRulesDialog.show();
            }
        });

        // Makes imageView27 as tall as the screen in pixels and as wide as its parent.
        ViewGroup.LayoutParams params = imageView27.getLayoutParams();
        params.height = this.getResources().getDisplayMetrics().heightPixels;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        imageView27.setLayoutParams(params);
        myScrollView.setOnScrollListener(this);
        tv_submit_order.setText("提交订单");

        // 250dp converted to pixels; on a density-3 screen this gives 750, the scroll distance
        // over which the icon fades out.
        scrollThreshold = ViewUtils.dpToPx(this, 250f);

        // Queued with post so the task runs later on the main thread instead of inside initView.
        contentLayout.post(new ViewTaskRunnable(this));

        view_bg_select.setOnClickListener(new IndexedClickListener(this, 2));

        toggleButton_insurance1.setOnCheckedChangeListener(new IndexedCheckedListener(this, 0));
        toggleButton_insurance2.setOnCheckedChangeListener(new IndexedCheckedListener(this, 1));

        // One watcher is shared by name, ID number and frame number; only afterTextChanged acts,
        // so every edit re-checks whether submitting is allowed.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        };
        tv_insurance_name.addTextChangedListener(textWatcher);
        tv_insurance_idnum.addTextChangedListener(textWatcher);
        tv_insurance_frame_num.addTextChangedListener(textWatcher);

        // Called after the watcher is attached, so clearing the frame-number text also runs
        // updateSubmitState; carsInfo is null, so submitting starts disabled and the fields show
        // the placeholder text and ￥0.00.
        setCarsInfo(null);

        Intent intent = getIntent();
        // An "sn" extra means an existing order: the arrow image is hidden and renewal details are
        // fetched by order number. Otherwise the user's insured cars are listed.
        if (intent != null && intent.getStringExtra("sn") != null) {
            isHaveSn = true;
            orderNo = intent.getStringExtra("sn");

            imageView28.setVisibility(View.INVISIBLE);

            // 根据订单号请求订单详情
            SocoInsuranceBody socoPolicyBody = new SocoInsuranceBody();
            socoPolicyBody.setOrderNo(orderNo);

            new SocoRequest<>(
                    this,
                    ApiClient.createRepairService().getRenewInsuranceInfo(socoPolicyBody),
                    new OrderDetailCallback(SubmitOrderActivity.this)
            ).execute();
        } else {
            SocoInsuranceBody socoPolicyBody = new SocoInsuranceBody();
            // A missing user gives an empty ID, and concatenating with "" turns any ID type into a
            // string.
            socoPolicyBody.setAppUserId(((SessionCache.user == null ? "" : SessionCache.user.getUserId()) + ""));

            new SocoRequest<>(
                    this,
                    ApiClient.createRepairService().listInsuredCars(socoPolicyBody),
                    new UserInfoCallback(SubmitOrderActivity.this)
            ).execute();
        }
    }

    /**
     * Enables submitting only when both toggles are checked, name, ID number and frame number are
     * non-empty, and carsInfo is non-null with a non-null type code and frame number and
     * hasProduct() true. Any failed check greys the bar and removes the click listener. Each
     * passing call installs a fresh index-3 listener, which replaces the previous one.
     */
    public final void updateSubmitState() {
        if ((toggleButton_insurance1.isChecked() && toggleButton_insurance2.isChecked()) && (!TextUtils.isEmpty(tv_insurance_name.getText().toString()) && !TextUtils.isEmpty(tv_insurance_idnum.getText().toString())) && !TextUtils.isEmpty(tv_insurance_frame_num.getText().toString()) && null != carsInfo
                && null != carsInfo.carTypeCode && null != carsInfo.carFrameNumber
                && carsInfo.hasProduct()
                ) {
            // 全部检查通过，可以提交
            cons_insurance_submit.setBackgroundColor(Color.parseColor("#222D33"));
            tv_submit_order.setEnabled(true);
            tv_submit_order.setOnClickListener(new IndexedClickListener(this, 3));
            tv_submit_order.setBackgroundColor(getResources().getColor(R.color.red_d11e26));
        } else {
            // 检查未通过，禁止提交
            cons_insurance_submit.setBackgroundColor(Color.parseColor("#BDBDBD"));
            tv_submit_order.setEnabled(false);
            tv_submit_order.setClickable(false);
            tv_submit_order.setBackgroundColor(getResources().getColor(R.color.grey_818181));
            tv_submit_order.setOnClickListener(null);
        }
    }

    /**
     * For a non-null car, the policy request runs with the activity's loading dialog. appUserId is
     * set only when a user is cached. snCode is set only when a device is cached, though its value
     * comes from carsInfo.deviceNo.
     */
    public final void setCarsInfo(CarsInfoBean carsInfo) {
        if (carsInfo != null) {
            // sn序列号
            String sn = carsInfo.deviceNo;

            SocoInsuranceBody socoInsuranceBody = new SocoInsuranceBody();
            if (SessionCache.user != null) {
                socoInsuranceBody.setAppUserId("" + SessionCache.user.getUserId());
            }
            if (SessionCache.device != null) {
                socoInsuranceBody.setSnCode(sn);
            }

            SocoRequest.Builder builder = new SocoRequest.Builder<>();
            builder.owner = this;
            builder.withDialog(this.loadingDialog);
            builder.withObservable(ApiClient.createRepairService().queryInsurancePolicy(socoInsuranceBody));
            builder.callback = new PolicyInfoCallback(SubmitOrderActivity.this);
            builder.build().execute();
        }

        // Assigned before the text fields are set, because setting the frame-number text fires the
        // watcher and updateSubmitState must see the new car.
        this.carsInfo = carsInfo;
        tv_insurance_car_name.setText(carsInfo == null ? "选择车辆" : carsInfo.carTypeCode);
        tv_insurance_frame_num.setText(carsInfo == null ? "" : carsInfo.carFrameNumber);
        tv_insurance_type.setText(carsInfo != null ? carsInfo.insuranceTypeName : "");
        // The price is shown with two decimals: "123.4" parses to 123.4 and displays as ￥123.40.
        // An empty price, a null car or a parse failure (exception swallowed) leaves ￥0.00.
        String insuranceProductPrice = "0.00";
        if (carsInfo != null && !TextUtils.isEmpty(carsInfo.insuranceProductPrice)) {
            try {
                double v = Double.parseDouble(carsInfo.insuranceProductPrice);
                insuranceProductPrice = new DecimalFormat("#0.00").format(v);
            } catch (Exception ignore) {
            }
        }
        tv_submit_price_num.setText(String.format("￥%s", insuranceProductPrice));
        // Alerts only for a non-null car that has no policy and a non-empty message; builder.h is
        // given the fixed heading text and builder.i the message.
        if (carsInfo != null && !carsInfo.hasPolicy() && !TextUtils.isEmpty(carsInfo.policyMessage)) {
            // 没有保单且有提示信息时，弹框提示
            String policyMessage = carsInfo.policyMessage;
            CocoaDialog.Builder builder = new CocoaDialog.Builder(this, CocoaDialogStyle.alert); //指定style类型
            if (!TextUtils.isEmpty("提示")) {
                builder.h = "提示";
            }
            if (!TextUtils.isEmpty(policyMessage)) {
                builder.i = policyMessage;
            }
            // Adds a single button with the cancel style and no handler.
            builder.a("确定", CocoaDialogActionStyle.cancel, null);
            Dialog d = builder.b();
            // Showing a dialog on a finishing or destroyed activity fails because its window is
            // gone, so the dialog is only shown while the activity is alive.
            if (!this.isFinishing() && !this.isDestroyed()) {
                d.show();
            }
        }
    }

    @Override
    public void onScrolled(int scrollY) {
        // Skips the update until the threshold is set, which also avoids dividing by zero.
        if (scrollThreshold == DEFAULT_FLAG) {
            return;
        }
        float alpha = 0;
        // Alpha falls linearly and is clamped at 0: with a threshold of 750, scrollY 300 gives
        // (750-300)/750 = 0.6, and scrollY 900 gives -0.2, clamped to 0.
        float m = (float) (scrollThreshold - scrollY) / scrollThreshold;
        if (m < alpha) {
            alpha = 0;
        } else {
            alpha = m;
        }
        imageView_submit_order_icon.setAlpha(alpha);

    }

    //保险规则
    public class InsuranceRulesDialog extends Dialog {

        /**
         * Applies the R.style.style_dialog theme. As an inner class, the dialog can reach the
         * activity's startActivity and toggleLayout1.
         */
        public InsuranceRulesDialog(@NonNull Context context) {
            super(context, R.style.style_dialog);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // toggleLayout1 is passed only to supply layout params; with attachToRoot false the
            // sheet is not added to it.
            View layout = LayoutInflater.from(SubmitOrderActivity.this).inflate(R.layout.soco_insurance_rules_dialog, toggleLayout1, false);
            layout.findViewById(R.id.cancel).setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    DialogUtils.dismissDialog(InsuranceRulesDialog.this);
                }
            });
            // Items 0 to 4 read pref keys numbered 1 to 5 and open ScWebViewActivity with the URL
            // under intent_key1 and the title under intent_key0. A missing pref passes an empty
            // string.
            layout.findViewById(R.id.item0).setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {

                    String tiaokuan = SharedPrefsUtils.prefs.getString("InsuranceH5Url1", "");
                    String tiaokuanTrem = SharedPrefsUtils.prefs.getString("InsuranceH5Title1", "");
                    startActivity(new Intent(SubmitOrderActivity.this, ScWebViewActivity.class).putExtra("intent_key1", tiaokuan).putExtra("intent_key0", tiaokuanTrem));
                }
            });
            layout.findViewById(R.id.item1).setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {

                    String productInfo = SharedPrefsUtils.prefs.getString("InsuranceH5Url2", "");
                    String productInfoTrem = SharedPrefsUtils.prefs.getString("InsuranceH5Title2", "");
                    startActivity(new Intent(SubmitOrderActivity.this, ScWebViewActivity.class).putExtra("intent_key1", productInfo).putExtra("intent_key0", productInfoTrem));
                }
            });
            layout.findViewById(R.id.item2).setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {

                    String touBao = SharedPrefsUtils.prefs.getString("InsuranceH5Url3", "");
                    String touBaoTrem = SharedPrefsUtils.prefs.getString("InsuranceH5Title3", "");
                    startActivity(new Intent(SubmitOrderActivity.this, ScWebViewActivity.class).putExtra("intent_key1", touBao).putExtra("intent_key0", touBaoTrem));
                }
            });
            layout.findViewById(R.id.item3).setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    String suoPei = SharedPrefsUtils.prefs.getString("InsuranceH5Url4", "");
                    String suoPeiTrem = SharedPrefsUtils.prefs.getString("InsuranceH5Title4", "");
                    startActivity(new Intent(SubmitOrderActivity.this, ScWebViewActivity.class).putExtra("intent_key1", suoPei).putExtra("intent_key0", suoPeiTrem));
                }
            });
            layout.findViewById(R.id.item4).setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    String jiuYuan = SharedPrefsUtils.prefs.getString("InsuranceH5Url5", "");
                    String jiuYuanTrem = SharedPrefsUtils.prefs.getString("InsuranceH5Title5", "");
                    startActivity(new Intent(SubmitOrderActivity.this, ScWebViewActivity.class).putExtra("intent_key1", jiuYuan).putExtra("intent_key0", jiuYuanTrem));
                }
            });
            setContentView(layout);
            // Set after setContentView: full width, content height and bottom gravity make the
            // dialog sit as a sheet along the screen's bottom edge.
            Window dialogWindow = getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams params = dialogWindow.getAttributes();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setAttributes(params);
            }
        }
    }


}
