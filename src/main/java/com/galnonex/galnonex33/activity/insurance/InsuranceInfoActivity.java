/*
 * Shows the details of one insurance order. The "order" intent extra is sent to
 * getInsuranceOrderDetail, and the success callback fills the text views, reformats the dates and
 * maps the numeric status to a label. The same callback copies contact and vehicle fields into
 * policyBean and carsInfo and attaches a ContinueClickListener that holds the loaded bean, so
 * these fields stay null until a response arrives.
 */
package com.galnonex.galnonex33.activity.insurance;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.dialog.PopupDialog;
import app.network.ApiClient;
import app.network.ResponseCallback;
import app.ui2.ContinueClickListener;
import app.ui2.InsuranceInfoClickListener;
import com.galnonex.lib.network.SocoRequest;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.activity.ScBaseActivity;
import com.galnonex.galnonex33.network.bean.CarsInfoBean;
import com.galnonex.galnonex33.network.bean.SocoInsuranceDetailBean;
import com.galnonex.galnonex33.network.bean.SocoInsurancePolicyBean;
import com.galnonex.galnonex33.network.body.SocoInsuranceBody;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class InsuranceInfoActivity extends ScBaseActivity {
    public static final int MODE_DEFAULT = 0;
    public TextView userNameText, carTypeText, frameNumberText, colorText, policyNoText, startDateText, endDateText, statusText, processText, callText;
    public Button continueButton;
    public PopupDialog requestHolder;
    public SocoInsurancePolicyBean policyBean;
    public CarsInfoBean carsInfo;

    @Override
    public void initView() {
        continueButton = findViewById(R.id.btn_insurance_continue);
        processText = findViewById(R.id.tv_insurance_process);
        callText = findViewById(R.id.tv_insurance_call);

        userNameText = findViewById(R.id.textView114);
        carTypeText = findViewById(R.id.textView115);
        frameNumberText = findViewById(R.id.textView116);
        colorText = findViewById(R.id.textView117);
        policyNoText = findViewById(R.id.textView118);
        startDateText = findViewById(R.id.textView119);
        endDateText = findViewById(R.id.textView120);
        statusText = findViewById(R.id.textView121);
        // The integer passed to InsuranceInfoClickListener tells the help area (0) apart from the
        // call text (1).
        findViewById(R.id.helpLayout).setOnClickListener(new InsuranceInfoClickListener(this, 0));
        callText.setOnClickListener(new InsuranceInfoClickListener(this, 1));

        Intent intent = getIntent();
        if (intent != null) {
            // When the intent lacks the "order" extra, this is null and the body is built with a
            // null order number.
            String order = intent.getStringExtra("order");
            SocoInsuranceBody body = new SocoInsuranceBody();
            body.setOrderNo(order);
            SocoRequest.Builder<SocoInsuranceDetailBean> builder = new SocoRequest.Builder<>();
            builder.listener = this;
            builder.withDialog(loadingDialog);
            builder.withObservable(ApiClient.createRepairService().getInsuranceOrderDetail(body));
            builder.callback = new ResponseCallback<SocoInsuranceDetailBean>() {
                @Override
                public void onSuccess(SocoInsuranceDetailBean bean) {
                    userNameText.setText(bean.getUsername());
                    carTypeText.setText(bean.getCartypecode());
                    frameNumberText.setText(bean.getCarframenumber());
                    colorText.setText(bean.getColordescext());
                    policyNoText.setText(bean.getPolicyno());

                    // Dates arrive as year-month-day text and are shown in the long pattern with
                    // unpadded month and day, so a month of 03 is displayed as 3.
                    SimpleDateFormat mineSdf = new SimpleDateFormat("yyyy年M月d日", Locale.CHINA);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                    try {
                        // If the start date fails to parse, the exception is swallowed and the
                        // start date view keeps whatever text it had.
                        startDateText.setText(mineSdf.format(sdf.parse(bean.getStartdate())));
                    } catch (ParseException e) {
                    }
                    Date endDate = null;
                    try {
                        // DateFormat.parse reads from the start of the string and may leave
                        // trailing text unread, so an end date followed by a time still parses; a
                        // dotted date fails here and falls through to the yyyy.MM.dd parser.
                        endDate = sdf.parse(bean.getEnddate());
                    } catch (ParseException ee) {
                        try {
                            sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
                            endDate = sdf.parse(bean.getEnddate());
                        } catch (ParseException e) {
                        }
                    }
                    // When neither pattern matches, endDate stays null and the raw server string
                    // is shown instead.
                    endDateText.setText(endDate != null ? mineSdf.format(endDate) : bean.getEnddate());
                    // Status codes 0 through 6 map to fixed labels; any other code gives empty
                    // text.
                    statusText.setText(switch (bean.getStatus()) {
                        case 0 -> "订单创建";
                        case 1 -> "提交订单失败";
                        case 2 -> "审核中";
                        case 3 -> "未激活";
                        case 4 -> "审核未通过";
                        case 5 -> "保障中";
                        case 6 -> "已过期";
                        default -> "";
                    });
                    policyBean = new SocoInsurancePolicyBean();
                    policyBean.setUserPhoneNum(bean.getUserphone());
                    policyBean.setIdCard(bean.getUseridcard());
                    policyBean.setUserName(bean.getUsername());
                    carsInfo = new CarsInfoBean();
                    carsInfo.carFrameNumber = bean.getCarframenumber();
                    carsInfo.carTypeCode = bean.getCartypecode();
                    // The insurance type name is a fixed text label, not a value taken from the
                    // response.
                    carsInfo.insuranceTypeName = "续保";
                    // The button is shown only when the order is marked continuable and its status
                    // is 6; the click listener is attached in either case.
                    continueButton.setVisibility(bean.isContinueAble() && bean.getStatus() == 6 ? View.VISIBLE : View.INVISIBLE);
                    continueButton.setOnClickListener(new ContinueClickListener(InsuranceInfoActivity.this, bean));
                }
            };
            builder.build().execute();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_insurance_info;
    }

    @Override
    public void onClicked(View view) {
    }
}
