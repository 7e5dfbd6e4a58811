/*
 * Shows one message and lets the user delete it: a device warning from intent_key0 or a
 * notification from intent_key1. The warning is preferred for both display and deletion when both
 * extras are present. Delete asks for confirmation first, then sends the matching removal request.
 * On success it returns RESULT_OK with the bean under intent_key0 and finishes, which lets
 * ScMessageActivity drop that row.
 */
package com.galnonex.galnonex33.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.galnonex.lib.network.SocoRequest;
import com.galnonex.lib.ui.DialogBuilder;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.network.bean.ScNotificationBean;
import com.galnonex.galnonex33.network.bean.SeDeviceWarnBean;
import com.galnonex.galnonex33.network.body.ScDeleteNotificationBody;
import com.galnonex.galnonex33.ui.ScTitleBar;
import com.galnonex.galnonex33.util.AppUtils;

import app.network.ApiClient;
import app.network.ResponseCallback;
import app.dialog.DialogFactory;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 信息类详细界面
 */
public class ScMessageDetailActivity extends ScBaseActivity {

    /**
     * Read from intent_key1; null when the screen was opened for a warning.
     */
    public ScNotificationBean notificationBean;

    /**
     * 车辆告警
     */
    public SeDeviceWarnBean warnBean;

    /**
     * The title bar's right text, used as the delete button.
     */
    public TextView rightText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_detail;
    }

    @Override
    public void initView() {
        rightText = ((ScTitleBar) findView(R.id.titleBar)).getRightTextView();
        rightText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        rightText.setTextColor(getResources().getColor(R.color.red_ff3b30));
        rightText.setOnClickListener(this);
        // Each extra must be of the cast type or absent; a bean of the other type under either key
        // throws ClassCastException.
        warnBean = (SeDeviceWarnBean) getExtra("intent_key0");
        notificationBean = (ScNotificationBean) getExtra("intent_key1");
        // If neither extra is present, the detail views keep their layout text and the delete
        // button does nothing.
        if (null != warnBean || null != notificationBean) {
            // The warning's fields are used first and the notification's only when there is no
            // warning; the title and detail lines below follow the same rule.
            Date date = AppUtils.parseDate(null != warnBean ? warnBean.getCreateTime() : notificationBean.getCreateTime());
            if (null != date) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                findViewOfType(R.id.textView_day, TextView.class)
                        .setText(new DecimalFormat("00").format(calendar.get(Calendar.DAY_OF_MONTH)));
                findViewOfType(R.id.textView_month, TextView.class)
                        .setText(AppUtils.getMonthName(calendar.get(Calendar.MONTH)));
                // Unlike the list rows, the detail shows the full date as day.month.year followed
                // by hour:minute.
                SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());
                findViewOfType(R.id.textView_time, TextView.class).setText(sdf.format(date));
            }
            findViewOfType(R.id.textView_title, TextView.class)
                    .setText(null != warnBean ? warnBean.getTitle() : notificationBean.getTitle());
            findViewOfType(R.id.textView_detail, TextView.class)
                    .setText(null != warnBean ? warnBean.getContent() : notificationBean.getContent());
        }
    }

    @Override
    public void onClicked(View view) {
        // A click shows a confirmation dialog, and the removal request is built only inside its
        // button listener, so nothing is sent until the dialog reports a click.
        if (view.equals(rightText)) {
            if (null != warnBean) {
                DialogFactory.showMessageDialog(this
                        , getString(R.string.confirm_delete)
                        , null
                        , ""
                        , null
                        , null
                        , new DialogBuilder.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(com.branodex.cocoadialog.CocoaDialog dialog, int which) {
                                SocoRequest.Builder<String> request = new SocoRequest.Builder<>();
                                request.listener = ScMessageDetailActivity.this;
                                request.withDialog(loadingDialog);
                                // The warning's ID is sent as a single string. The list screen
                                // uses the same endpoint with comma-joined IDs.
                                request.withObservable(ApiClient.createRepairService().removeDeviceWarns(warnBean.getWarnId() + ""));
                                request.callback = new ResponseCallback<String>() {
                                    @Override
                                    public void onSuccess(String data) {
                                        // Both kinds are returned under intent_key0; the caller
                                        // tells them apart by the bean's class.
                                        Intent resultData = new Intent().putExtra("intent_key0", warnBean);
                                        setResult(RESULT_OK, resultData);
                                        finish();
                                    }
                                };
                                request.build().execute();
                            }
                        }).show();
            } else if (null != notificationBean) {
                DialogFactory.showMessageDialog(this
                        , getString(R.string.confirm_delete)
                        , null
                        , ""
                        , null
                        , null
                        , new DialogBuilder.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(com.branodex.cocoadialog.CocoaDialog dialog, int which) {
                                ScDeleteNotificationBody body = new ScDeleteNotificationBody();
                                // A one-element ID array, in the same body shape the list screen
                                // uses for bulk deletion.
                                body.setMsgIds(new String[] {notificationBean.getId() + ""});
                                SocoRequest.Builder<String> request = new SocoRequest.Builder<>();
                                request.listener = ScMessageDetailActivity.this;
                                request.withDialog(loadingDialog);
                                request.withObservable(ApiClient.createRepairService().removeNotifications(body));
                                request.callback = new ResponseCallback<String>() {
                                    @Override
                                    public void onSuccess(String data) {
                                        Intent resultData = new Intent().putExtra("intent_key0", notificationBean);
                                        setResult(RESULT_OK, resultData);
                                        finish();
                                    }
                                };
                                request.build().execute();
                            }
                        }).show();
            }
        }
    }
}
