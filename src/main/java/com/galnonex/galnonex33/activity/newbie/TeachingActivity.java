/*
 * Lists teaching entries for the current car model in a recycler screen supplied by
 * ScRecyclerViewActivity. loadData requests the course list for one car type and replaces the
 * adapter's data on success. bindItem fills each row with a title and a preview image loaded from
 * the file host. Paging is off, so every load replaces the whole list, and tapping a preview hands
 * that row's TeachingBean to a ClickHandler.
 */
package com.galnonex.galnonex33.activity.newbie;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galnonex.lib.activity.ClickHandler;
import com.galnonex.lib.network.SocoRequest;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.activity.ScRecyclerViewActivity;
import com.galnonex.galnonex33.network.bean.TeachingBean;
import com.galnonex.galnonex33.util.SessionCache;

import java.util.List;

import app.network.ApiClient;
import app.network.Hosts;
import app.network.ResponseCallback;

public class TeachingActivity extends ScRecyclerViewActivity {

    public static final int DEFAULT_INDEX = 0;

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_minecraft_item;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        // Returning false makes the list load as one page, so the pageNumber given to loadData is
        // never read.
        return false;
    }

    @Override
    public void loadData(int pageNumber) {
        // Falls back to the fixed type "TC" when no device is cached or its model name is null or
        // empty; otherwise the cached device's model name is sent.
        String carType = "TC";
        if (SessionCache.device != null && !TextUtils.isEmpty(SessionCache.device.getCarModelName())) {
            carType = SessionCache.device.getCarModelName();
        }
        SocoRequest.Builder<List<TeachingBean>> builder = new SocoRequest.Builder<>();
        builder.listener = this;
        builder.withObservable(ApiClient.createRepairService().getCourseUrl(
                carType
        ));
        builder.callback = new ResponseCallback<List<TeachingBean>>() {
            @Override
            public void dismissDialog() {
                super.dismissDialog();
                // Stopping the refresh spinner in dismissDialog rather than in onSuccess ties it
                // to the callback closing its dialog, not only to a successful result.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(List<TeachingBean> teachingBeanList) {
                // setNewData swaps in the whole list, so a refresh never appends duplicate rows.
                adapter.setNewData(teachingBeanList);
            }

        };
        SocoRequest<List<TeachingBean>> request = builder.build();
        request.execute();
    }

    @Override
    public void bindItem(@NonNull final BaseViewHolder helper, Object o) {
        final TeachingBean teachingBean = (TeachingBean) o;
        helper.setText(R.id.textView_name, teachingBean.getDeviceTitle());
        ImageView preView = helper.getView(R.id.imageView_preview);
        // The URL is the file host's base URL joined directly to the bean's image path, with no
        // separator added here.
        Glide.with(this)
                .load(Hosts.INSTANCE.fileBaseUrl + teachingBean.getImagePath())
                .into(preView);
        helper.getView(R.id.imageView_preview).setOnClickListener(new ClickHandler(this, teachingBean));
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.newbie_teaching);
    }

}
