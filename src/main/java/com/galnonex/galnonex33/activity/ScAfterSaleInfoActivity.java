/*
 * Loads the user's policy on open and picks a screen from its status. Status "0" forwards to the
 * activation-succeeded screen with the car type, and "2" forwards to the activation-failed screen
 * with the whole policy; both paths close this screen. Any other status fills this screen with the
 * policy fields and stores the car type. The detail button later uses that stored car type to
 * fetch a URL and open it in a web view.
 */
package com.galnonex.galnonex33.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.network.Hosts;
import app.network.ResponseCallback;

import com.bumptech.glide.Glide;
import com.galnonex.lib.utils.DialogUtils;
import com.galnonex.lib.utils.StringUtils;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.network.bean.ScPolicyBean;
import com.galnonex.galnonex33.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ScAfterSaleInfoActivity extends ScBaseActivity {

    public String carType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_aftersale_info;
    }

    @Override
    public void initView() {
        setClickListeners(R.id.textView_detail);
        // The loading dialog is shown before the request starts, and onFinish below dismisses it.
        loadingDialog.show();
        ScBaseActivity a = this;
        // The policy is requested with null as the second argument.
        AppUtils.requestPolicy(a, null, new ResponseCallback() {
            @Override
            public void onFinish() {
                super.onFinish();
                DialogUtils.dismissDialog(loadingDialog);
            }

            @Override
            public void onSuccess(Object data) {
                ScPolicyBean bean = (ScPolicyBean) data;
                if (bean.getStatus().equals("0")) {
                    //激活成功
                    startActivity(new Intent(a, ScActiveSucceedActivity.class).putExtra("intent_key0", bean.getCarType()));
                    finish();
                } else if (bean.getStatus().equals("2")) {
                    startActivity(new Intent(a, ScActiveFailedActivity.class).putExtra("intent_key0", bean));
                    finish();
                } else {
                    carType = bean.getCarType();

                    // The expiry line is set only when an end time exists. AppUtils.parseDate
                    // turns it into a Date, which is printed with the yyyy-MM-dd pattern followed
                    // by a fixed suffix.
                    if (!TextUtils.isEmpty(bean.getEndTime())) {
                        Date d = AppUtils.parseDate(bean.getEndTime());
                        setTextById(R.id.textView_remain, new SimpleDateFormat("yyyy-MM-dd到期", Locale.CHINA).format(d));
                    }

                    setTextById(R.id.textView_name, bean.getUserName()); //姓名
                    // The mobile number and the ID card number pass through StringUtils.maskString
                    // with arguments 1, 1 before display, unlike the other fields.
                    setTextById(R.id.textView_mobile, StringUtils.maskString(bean.getUserMobile(), 1, 1)); //手机
                    setTextById(R.id.textView_idCard, StringUtils.maskString(bean.getUserCard(), 1, 1)); //身份证
                    setTextById(R.id.textView_vinCode, bean.getFrameNumber()); //车架号
                    setTextById(R.id.textView_carType, bean.getCarType()); //车型
                    setTextById(R.id.textView_snNumber, bean.getEcuNumber()); //ECU编码
                    setTextById(R.id.textView_engineNum, bean.getEngineNum()); //发动机编号

                    setTextById(R.id.textView_color, bean.getCarColor()); //颜色
                    setTextById(R.id.textView_keyNum, bean.getMark());
                    // Empty or null parts are skipped and the rest are joined with no separator,
                    // so province "A", an empty city and area "C" give "AC".
                    String[] parts = {bean.getProvince(), bean.getCity(), bean.getArea()};
                    StringBuilder builder = new StringBuilder();
                    for (String part : parts) {
                        if (!TextUtils.isEmpty(part)) {
                            builder.append(part);
                        }
                    }
                    setTextById(R.id.textView_area, builder.toString()); //省市区
                    setTextById(R.id.textView_street, bean.getAddress()); //街道

                    // The image URL is the file base URL with the policy's picture path appended
                    // directly.
                    Glide.with(a).load(Hosts.INSTANCE.fileBaseUrl + bean.getPicUrl()).into(findViewOfType(R.id.imageView, ImageView.class));
                }
            }
        });

        // The top area's height is derived from the screen width at a 245:768 ratio. For example,
        // a width of 1080 px gives 1080 * 245 / 768 = 344 px after integer division.
        View top = findView(R.id.relativeLayout_top);
        ViewGroup.LayoutParams lay = top.getLayoutParams();
        DisplayMetrics m = getResources().getDisplayMetrics();
        lay.height = m.widthPixels * 245 / 768;
    }

    @Override
    public void onClicked(View v) {
        if (v.getId() == R.id.textView_detail) {
            // carType stays null until a policy whose status is neither "0" nor "2" has been
            // shown, so taps before that are ignored.
            if (TextUtils.isEmpty(carType)) {
                return;
            }
            ScBaseActivity a = this;
            AppUtils.requestCarType(a, carType, new ResponseCallback() {
                @Override
                public void onSuccess(Object data) {
                    String url = (String) data;
                    AppUtils.openWebView(a, a.getString(R.string.aftersale_info), url);
                }
            });
        }
    }

}
