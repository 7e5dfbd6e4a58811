/*
 * Binds SocoRequestLogBean rows for a request log list. Each row shows the send time, the URL, and
 * the response or, failing that, the error. Tapping a row starts a ClickHandler for that bean.
 */
package com.galnonex.lib.utils;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galnonex.lib.R;
import com.galnonex.lib.activity.ClickHandler;
import com.galnonex.lib.bean.SocoRequestLogBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RequestLogAdapter extends BaseQuickAdapter {

    public final SimpleDateFormat dateFormat;
    public final Activity activity;

    public RequestLogAdapter(int layoutResId,List data,SimpleDateFormat dateFormat,Activity activity) {
        super(layoutResId,data);
        this.dateFormat = dateFormat;
        this.activity = activity;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, Object item) {
        // Items must be SocoRequestLogBean, or this cast throws.
        SocoRequestLogBean logBean = (SocoRequestLogBean) item;
        // Date takes getSendTime as milliseconds since the epoch. The error is shown when the
        // response is null or empty.
        helper.setText(R.id.textView_time, dateFormat.format(new Date(logBean.getSendTime())))
                .setText(R.id.textView_url, logBean.getUrl())
                .setText(R.id.textView_response, !TextUtils.isEmpty(logBean.getResponse()) ? logBean.getResponse() : logBean.getError());
        // A new listener on each bind replaces the one left by the row's previous item.
        helper.itemView.setOnClickListener(new ClickHandler(activity,logBean));
    }
}
