package com.galnonex.galnonex33.activity.repair;

import androidx.recyclerview.widget.GridLayoutManager;

import com.example.overseagrapher.ItemDecoration.SpacesItemDecoration;
import com.galnonex.galnonex33.network.bean.ErrorFeedBackBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.repair.callback.ErrorItemToggleListener;
import app.repair.callback.FeedBackSubmitClickListener;
import app.repair.callback.FeedBackTextLimitWatcher;
import app.repair.callback.FirstOptionClickListener;
import app.repair.callback.SecondOptionClickListener;
import app.repair.callback.SingleSpanSizeLookup;
import app.repair.callback.ThirdOptionClickListener;

import app.network.ResponseCallback;

/**
 * Builds the reason grid from the loaded feedback types and wires all input listeners on this
 * screen. A null result leaves everything unwired.
 */
public class ErrorListCallback extends ResponseCallback<Map<Integer, String>> {
    public final UserFeedBackActivity activity;
    
    public ErrorListCallback(UserFeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Map<Integer, String> result) {
        if (result != null) {
            if(activity.errorBeans ==null){
                activity.errorBeans = new ArrayList<>();
            }
            activity.errorBeans.clear();
            for (Map.Entry<Integer,String> entry : result.entrySet()) {
                Integer key = entry.getKey();
                String value = entry.getValue();
                activity.errorBeans.add(new ErrorFeedBackBean(1, key, value, false));
            }
            // 第一项放到最后显示
            List<ErrorFeedBackBean> actualBeans = new ArrayList<>();
            actualBeans.clear();
            // The response needs at least nine entries. Fewer throws, and entries past index 8 are
            // not shown. The map's iteration order decides which entry counts as first and is
            // moved to the end.
            actualBeans.add(activity.errorBeans.get(1));
            actualBeans.add(activity.errorBeans.get(2));
            actualBeans.add(activity.errorBeans.get(3));
            actualBeans.add(activity.errorBeans.get(4));
            actualBeans.add(activity.errorBeans.get(5));
            actualBeans.add(activity.errorBeans.get(6));
            actualBeans.add(activity.errorBeans.get(7));
            actualBeans.add(activity.errorBeans.get(8));
            actualBeans.add(activity.errorBeans.get(0));
            // The adapter is built only on the first response. Later responses refill errorBeans
            // but do not give the adapter a new list.
            if(activity.reasonAdapter ==null)
                activity.reasonAdapter = activity.new FeedBackReasonAdapter(actualBeans);
            // Three columns, matching the last argument of the spacing decoration.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity,3);
            SpacesItemDecoration itemDecoration = new SpacesItemDecoration(60,10,3);
            activity.reasonRecycler.setLayoutManager(gridLayoutManager);
            activity.reasonRecycler.setAdapter(activity.reasonAdapter);
            int itemDecorationCount = activity.reasonRecycler.getItemDecorationCount();
            for(int pos =0;pos<itemDecorationCount;pos++){
                activity.reasonRecycler.removeItemDecorationAt(pos) ;
            }
            activity.reasonRecycler.addItemDecoration(itemDecoration) ;

            activity.reasonAdapter.setSpanSizeLookup(new SingleSpanSizeLookup(ErrorListCallback.this));

            if (activity.reasonAdapter != null) {
                activity.reasonAdapter.setOnItemChildClickListener(new ErrorItemToggleListener(activity));
            }


            // Each slot has its own listener. These are set only here, after the types have
            // loaded.
            activity.upload1.setOnClickListener(new FirstOptionClickListener(activity));

            activity.upload2.setOnClickListener(new SecondOptionClickListener(activity));

            activity.upload3.setOnClickListener(new ThirdOptionClickListener(activity));

            activity.submitButton.setOnClickListener(new FeedBackSubmitClickListener(activity));
            activity.inputEditText.addTextChangedListener(new FeedBackTextLimitWatcher(activity));

        }
    }
}
