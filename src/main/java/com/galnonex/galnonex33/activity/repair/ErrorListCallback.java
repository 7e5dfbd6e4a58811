/*
 * Turns the server's map of feedback reason codes to labels into the reason grid of a
 * UserFeedBackActivity, then wires up the rest of that screen. On success it refills the
 * activity's errorBeans list, builds a rotated copy for display, and installs a three-column grid
 * with its adapter and spacing. It then attaches listeners to the reason items, the three image
 * slots, the submit button and the description input. All state lives in public fields of the
 * activity, so its views must already be bound, as its initView does before sending the request.
 */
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
 * Receives the reason-type response for one activity and writes everything it builds into that
 * activity's fields.
 */
public class ErrorListCallback extends ResponseCallback<Map<Integer, String>> {
    public final UserFeedBackActivity activity;
    
    public ErrorListCallback(UserFeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Map<Integer, String> result) {
        // A null result does nothing, so no beans, adapter or listeners are set and the screen's
        // controls stay unwired.
        if (result != null) {
            if(activity.errorBeans ==null){
                activity.errorBeans = new ArrayList<>();
            }
            // Clearing first means a repeated success replaces the codes instead of appending
            // duplicates.
            activity.errorBeans.clear();
            for (Map.Entry<Integer,String> entry : result.entrySet()) {
                Integer key = entry.getKey();
                String value = entry.getValue();
                // Each bean is built with its last flag false.
                activity.errorBeans.add(new ErrorFeedBackBean(1, key, value, false));
            }
            // 第一项放到最后显示
            List<ErrorFeedBackBean> actualBeans = new ArrayList<>();
            actualBeans.clear();
            // The first entry of the map's iteration order is moved to the end; any number of
            // entries is shown.
            actualBeans.addAll(activity.errorBeans);
            if (!actualBeans.isEmpty()) {
                // Worked example: if errorBeans holds A, B, C, the display list becomes B, C, A.
                // errorBeans keeps its own order, so adapter position p matches errorBeans
                // position (p + 1) mod size.
                actualBeans.add(actualBeans.remove(0));
            }
            if(activity.errorAdapter ==null)
                activity.errorAdapter = activity.new FeedBackReasonAdapter(actualBeans);
            // The three grid columns match the column count given as the decoration's third
            // argument.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity,3);
            SpacesItemDecoration itemDecoration = new SpacesItemDecoration(60,10,3);
            activity.reasonRecycler.setLayoutManager(gridLayoutManager);
            activity.reasonRecycler.setAdapter(activity.errorAdapter);
            int itemDecorationCount = activity.reasonRecycler.getItemDecorationCount();
            for(int pos =0;pos<itemDecorationCount;pos++){
                activity.reasonRecycler.removeItemDecorationAt(pos) ;
            }
            activity.reasonRecycler.addItemDecoration(itemDecoration) ;

            activity.errorAdapter.setSpanSizeLookup(new SingleSpanSizeLookup(activity.errorAdapter));

            if (activity.errorAdapter != null) {
                activity.errorAdapter.setOnItemChildClickListener(new ErrorItemToggleListener(activity));
            }


            // These listeners are created only here, so the image slots, submit button and text
            // limit have no behaviour until the reason list has loaded.
            activity.firstImageView.setOnClickListener(new FirstOptionClickListener(activity));

            activity.secondImageView.setOnClickListener(new SecondOptionClickListener(activity));

            activity.thirdImageView.setOnClickListener(new ThirdOptionClickListener(activity));

            activity.submitButton.setOnClickListener(new FeedBackSubmitClickListener(activity));
            activity.descriptionInput.addTextChangedListener(new FeedBackTextLimitWatcher(activity));

        }
    }
}
