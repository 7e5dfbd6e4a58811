/*
 * Confirmation screen for an insurance order. initView reads the "car", "user", "sn" and
 * "continue" extras, fills the summary views and the formatted price, and wires the tip icons, the
 * Alipay and WeChat Pay buttons and the activation-code input. Typing three or more characters
 * enables submit with a debounced listener that sends the code through submitActivation; shorter
 * input disables it again. PayResultHandler opens the success screen when it receives a map
 * message whose resultStatus is "9000". WeChat payment records its order in the static paid fields
 * before the request goes out through wxApi.
 */
package com.galnonex.galnonex33.activity.insurance;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.overseagrapher.View.MyEditText;
import com.galnonex.lib.network.SocoRequest;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.activity.ScBaseActivity;
import com.galnonex.galnonex33.network.bean.CarsInfoBean;
import com.galnonex.galnonex33.network.bean.SocoInsurancePolicyBean;
import com.galnonex.galnonex33.network.body.SocoInsuranceBody;
import com.galnonex.galnonex33.ui.MyScrollView;
import com.galnonex.galnonex33.util.SessionCache;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import com.galnonex.lib.utils.DebouncedClickListener;
import app.network.ApiClient;
import app.ui2.ActivationResultCallback;
import app.ui2.TipClickListener;

public class InsurancePayConfirmActivity extends ScBaseActivity {
    public ImageView tipIconOne;
    public ImageView tipIconTwo;
    public ImageView tipIconThree;
    public MyEditText barcodeInput;
    public TextView nameText;
    public TextView phoneText;
    public TextView idNumText;
    public TextView carTypeText;
    public TextView frameNumText;
    public TextView insuranceTypeText;
    public ConstraintLayout submitLayout;
    public TextView priceText;
    public TextView submitButton;
    /**
     * Captured in initView before any state change, so that disabling submit can restore the
     * layout's own background.
     */
    private Drawable submitDefaultBackground;
    public ImageView logoImage;
    public MyScrollView scrollView;
    public LinearLayout activationCodeContainer;
    /**
     * Order number from the "sn" extra; it is used by both pay listeners and by the activation
     * request.
     */
    public String serialNumber;
    /**
     * Static and set by WechatPayClickListener just before it sends a request, so they hold only
     * the most recent WeChat order.
     */
    public static String paidSerialNumber, paidOrderTime;
    /**
     * Created in initView on the main thread, so its messages are handled there and it can start
     * activities through the stored context.
     */
    public static class PayResultHandler extends Handler {
        public final Context context;
        public PayResultHandler(@NonNull Context context){
            this.context = context;
        }
        @Override
        public void handleMessage(Message msg) {
            // Null messages and objects that are not maps are ignored; the unchecked cast assumes
            // every value is a String.
            if (msg!=null && msg.obj instanceof Map){
                @SuppressWarnings("unchecked")
                Map<String,String> m = (Map<String,String>) msg.obj;
                String resultStatus = m.get("resultStatus");
                // Only status "9000" leads anywhere, and a missing or different status does
                // nothing. The "time" and "order" extras are what InsurancePaySuccessActivity
                // reads.
                if (resultStatus!=null && resultStatus.equals("9000"))
                    context.startActivity(new Intent(context, InsurancePaySuccessActivity.class)
                            .putExtra("time",m.get("orderStartTime"))
                            .putExtra("order",m.get("order")));
            }
        }
    }

    public PayResultHandler payHandler;

    /**
     * The Alipay order of this screen as the pay thread (c0_2) reads it: the activity it pays for.
     */
    public static class PayCallback {
        public final InsurancePayConfirmActivity val$activity;

        public PayCallback(InsurancePayConfirmActivity activity) {
            this.val$activity = activity;
        }

        /** What the pay thread runs for: the order of one PayCallback. */
        public static class PayRunnable {
            public final PayCallback this$0;

            public PayRunnable(PayCallback callback) {
                this.this$0 = callback;
            }
        }
    }

    /** The order being paid or activated (the "sn" extra). */
    public String getOrderNo() {
        return serialNumber;
    }

    /** The order's start time as the success screen shows it. */
    public String getOrderStartTime(String srcTime) {
        return formatOrderTime(srcTime);
    }

    /**
     * Created and registered in initView; WechatPayClickListener sends its PayReq through it, so
     * it must exist before a WeChat tap.
     */
    public IWXAPI wxApi;

    /**
     * Static and taking the activity explicitly, so both the text watcher and SubmitClickListener
     * can call it. The user id is set only when a session user exists; otherwise the body goes
     * without one.
     */
    public static void submitActivation(InsurancePayConfirmActivity activity, String activationCode, String orderNo) {
        SocoInsuranceBody body = new SocoInsuranceBody();
        if (SessionCache.user != null) {
            // Concatenating with "" turns the user id into the string the body expects.
            body.setAppUserId("" + SessionCache.user.getUserId());
        }
        body.setOrderNo(orderNo);
        body.setActivationCode(activationCode);
        new SocoRequest<>(activity, ApiClient.createRepairService().activateInsuranceByCode(body),
                new ActivationResultCallback(activity, orderNo)).execute();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_insurance_pay_confirm;
    }

    @Override
    public void initView() {
        payHandler = new PayResultHandler(this);
        wxApi = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID",false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        nameText=findViewById(R.id.tv_insurance_name);
        phoneText=findViewById(R.id.tv_insurance_phone);
        idNumText=findViewById(R.id.tv_insurance_idnum);
        carTypeText=findViewById(R.id.tv_insurance_car_name);
        frameNumText=findViewById(R.id.tv_insurance_frame_num);
        insuranceTypeText=findViewById(R.id.tv_insurance_type);
        submitLayout=findViewById(R.id.cons_insurance_submit);
        priceText=findViewById(R.id.tv_submit_price_num);
        submitButton=findViewById(R.id.tv_submit_order);
        // Must run before any setSubmitEnabled(false) call, because that branch restores exactly
        // this drawable.
        submitDefaultBackground = submitButton.getBackground();
        barcodeInput = findViewById(R.id.met_insurance_pay_confirm_barcode);
        tipIconOne = findViewById(R.id.imageView38);
        tipIconTwo = findViewById(R.id.imageView39);
        tipIconThree = findViewById(R.id.imageView40);
        scrollView = findViewById(R.id.constraintLayout_07);
        logoImage=findViewById(R.id.logo);
        activationCodeContainer = findViewById(R.id.activeCodeLayout);

        scrollView.setOnScrollListener(scrollY->{
            // Fades the logo as the view scrolls: scrollY 0 or less gives 255, scrollY 100 gives
            // 155, and 255 or more gives 0.
            int alpha=scrollY <=0?255:(scrollY>=255?0:255-scrollY);
            logoImage.setImageAlpha(alpha);
        });
        Intent intent=getIntent();
        CarsInfoBean carBean=(CarsInfoBean)intent.getSerializableExtra("car");
        SocoInsurancePolicyBean userBean=(SocoInsurancePolicyBean)intent.getSerializableExtra("user");
        serialNumber = intent.getStringExtra("sn");
        boolean cont=intent.getBooleanExtra("continue",false);
        // A continuing order hides the activation-code area and input, leaving only the payment
        // options.
        if (cont){
            activationCodeContainer.setVisibility(View.GONE);
            barcodeInput.setVisibility(View.GONE);

        }

        // Both the "user" and "car" extras must be present, since they are dereferenced without a
        // null check.
        nameText.setText(userBean.getUserName());
        phoneText.setText(userBean.getUserPhoneNum());
        idNumText.setText(userBean.getIdCard());
        carTypeText.setText(carBean.carTypeCode);
        frameNumText.setText(carBean.carFrameNumber);
        insuranceTypeText.setText(carBean.insuranceTypeName);
        String priceStr="0.00";
        // A price of "12.5" is shown as "12.50". An empty price or one that fails to parse keeps
        // "0.00".
        if (!TextUtils.isEmpty(carBean.insuranceProductPrice)){
            try{
                double priceValue=Double.parseDouble(carBean.insuranceProductPrice);
                // DecimalFormat built from a pattern uses the default locale's decimal symbols.
                DecimalFormat formatter=new DecimalFormat("#0.00");
                priceStr=formatter.format(priceValue);
            }catch (Exception e){
                priceStr="0.00";
            }

        }

        priceText.setText(priceStr);
        //提示
        tipIconOne.setOnClickListener(new TipClickListener(this,0));
        tipIconTwo.setOnClickListener(new TipClickListener(this,1));
        tipIconThree.setOnClickListener(new TipClickListener(this,2));
        // Paying the order (Alipay or WeChat Pay) is the alternative to an activation code.
        findViewById(R.id.textView_alipay).setOnClickListener(new AlipayClickListener(this, 3000));
        // Both pay listeners share the activity's serial number and loading dialog and ignore
        // repeat taps within 3000.
        findViewById(R.id.textView_wechatPay).setOnClickListener(new WechatPayClickListener(this, 3000));

        barcodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // "AB" disables submit and "ABC" enables it. Each edit installs a fresh listener,
                // replacing the previous one.
                if (editable.toString().length() >= 3){
                    setSubmitEnabled(true, new DebouncedClickListener(3000) {
                        @Override
                        public void onDebouncedClick(View v) {
                            // The text is read when the button is tapped, so the current input is
                            // sent rather than the text at the time the listener was made.
                            submitActivation(InsurancePayConfirmActivity.this,editable.toString(),serialNumber);
                        }
                    });
                } else {
                    setSubmitEnabled(false, null);
                }
            }
        });


    }

    @Override
    public void onClicked(View v) {

    }

    /**
     * Turns "yyyy-MM-dd HH:mm:ss" text into a year/month/day form with Chinese markers plus HH:mm,
     * dropping the seconds. Null or empty input gives "", and text that does not parse is returned
     * unchanged.
     */
    public String formatOrderTime(String srcTime){
        if(TextUtils.isEmpty(srcTime))
            return "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String retStr = null;
        try {
            Date date = format.parse(srcTime);
            // The same formatter is reused for output by switching its pattern after parsing.
            format.applyPattern("yyyy年MM月dd日HH:mm");
            retStr = format.format(date);
        } catch (ParseException ignored) {

        }
        return null!=retStr?retStr:srcTime;
    }

    /**
     * Both branches set the same layout colour. Enabling applies the red background and the given
     * listener; disabling restores the captured background and clears the listener.
     */
    public final void setSubmitEnabled(boolean enabled, DebouncedClickListener listener){
        if (enabled) {
            submitLayout.setBackgroundColor(Color.parseColor("#222D33"));
            submitButton.setEnabled(true);
            submitButton.setBackgroundColor(getResources().getColor(R.color.red_d11e26));
            submitButton.setOnClickListener(listener);
        } else {
            submitLayout.setBackgroundColor(Color.parseColor("#222D33"));
            submitButton.setEnabled(false);
            submitButton.setClickable(false);
            submitButton.setBackground(submitDefaultBackground);
            submitButton.setOnClickListener(null);
        }
    }

}
