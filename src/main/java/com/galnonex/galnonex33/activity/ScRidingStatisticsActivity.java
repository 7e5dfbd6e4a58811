/*
 * Shows riding statistics as a horizontal strip of day columns, each with a bar sized by its
 * mileage. While scrolling, the column nearest a fixed centre point is highlighted and enlarged,
 * and its ride time, average speed and max speed fill the summary fields. When
 * SessionCache.isLoggedOut is set, it fills the static ridingRecords list with five generated days
 * padded by two null entries at each end. Otherwise it requests last month's records and device
 * use summary, handled by RidingStatisticsCallback and UseInfoCallback. A missing max speed is
 * fetched when its column becomes centred, and pendingCreateTimes stops duplicate requests for the
 * same create time.
 */
package com.galnonex.galnonex33.activity;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galnonex.lib.network.SocoRequest;
import com.galnonex.lib.utils.StringUtils;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.network.bean.ScMaxSpeedBean;
import com.galnonex.galnonex33.network.bean.ScRidingStatisticsBean;
import com.galnonex.galnonex33.network.body.ScRidingStatisticsBody;
import com.galnonex.galnonex33.util.AppUtils;
import com.galnonex.galnonex33.util.SessionCache;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import app.network.ApiClient;
import app.network.ResponseCallback;

public class ScRidingStatisticsActivity extends ScBaseActivity {

    /**
     * This list is static, so it is shared by every instance. Sample records are generated only
     * while it is empty, so the same sample data returns when the screen is reopened.
     */
    public static final ArrayList<ScRidingStatisticsBean> ridingRecords = new ArrayList<>();

    public BaseQuickAdapter<ScRidingStatisticsBean, BaseViewHolder> adapter;
    public RecyclerView recyclerView;
    /**
     * Holds the create times whose max-speed request is in flight. add returns false for a
     * duplicate, and entries are removed when their request finishes.
     */
    public HashSet<String> pendingCreateTimes = new HashSet<>();
    /**
     * Adapter position of the highlighted column. Index 2 is the first real record after the two
     * null padding entries.
     */
    public int currentPosition = 2;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView() {
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(llm);

        Resources resources = getResources();
        int width = resources.getDisplayMetrics().widthPixels;
        // Five columns fill the width, and centerX is the left edge a column needs in order to sit
        // centred. Example: width 1080 gives itemWidth 216 and centerX 540 - 108 = 432, so a
        // column at 432 spans 432 to 648 around the centre 540.
        final int itemWidth = width / 5;
        final int centerX = width / 2 - width / 10;

        final RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (ScRidingStatisticsActivity.this.recyclerView.getChildCount() > 0) {
                        // The listener removes itself first, so the idle state reached after its
                        // own snap scroll does not snap again.
                        ScRidingStatisticsActivity.this.recyclerView.removeOnScrollListener(this);

                        // 滚动使第一个Item完整显示
                        int l1 = ScRidingStatisticsActivity.this.recyclerView.getChildAt(0).getLeft();

                        if (l1 == 0) { // 第一项不需要滚动也能完整显示时
                            return;
                        }

                        int l2 = ScRidingStatisticsActivity.this.recyclerView.getChildAt(0).getRight();

                        // If the first child's centre is right of 0 (left + right > 0), it scrolls
                        // back by left so the child shows fully. Otherwise it scrolls by right to
                        // push the child out. Example: left -50, right 166 scrolls -50; left -150,
                        // right 66 scrolls 66, making the next child flush.
                        int offset = l1 + l2 > 0 ? l1 : l2;
                        ScRidingStatisticsActivity.this.recyclerView.smoothScrollBy(offset, 0, new DecelerateInterpolator(), 250);
                    }
                }
            }
        };
        // The snapping listener is handed to MultiTouchListener rather than added directly.
        recyclerView.setOnTouchListener(new MultiTouchListener(this, listener));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // position is a child index, not an adapter position. It picks the child whose
                // left edge is closest to centerX.
                int position = 0;
                int l = Integer.MAX_VALUE;

                // 算出距离最近的那个位置
                for (int i = 0; i < ScRidingStatisticsActivity.this.recyclerView.getChildCount(); i++) {
                    View view = ScRidingStatisticsActivity.this.recyclerView.getChildAt(i);
                    int left = view.getLeft();
                    int min = Math.abs(centerX - left);

                    if (min < l) {
                        l = min;
                        position = i;
                    }
                }

                for (int i = 0; i < ScRidingStatisticsActivity.this.recyclerView.getChildCount(); i++) {
                    View view = ScRidingStatisticsActivity.this.recyclerView.getChildAt(i);
                    int left = view.getLeft();
                    int offset = Math.abs(centerX - left);
                    float percent = (float)(itemWidth - offset) / itemWidth;
                    // Example with itemWidth 216: offset 0 gives scale 1.5, offset 108 gives 1.25,
                    // and offset 216 or more gives 1. The nearest child gets alpha 1 and all
                    // others get 0.3.
                    float scale = offset < itemWidth ? (1 + percent * 0.5f) : 1;

                    // convert tags each item view with its holder; the else branch covers views
                    // without that tag.
                    if (view.getTag() instanceof BaseViewHolder) {
                        ((BaseViewHolder)view.getTag()).getView(R.id.view_value).setAlpha(i == position ? 1 : 0.3f);
                        ((BaseViewHolder)view.getTag()).getView(R.id.textView_date).setAlpha(i == position ? 1 : 0.3f);

                        TextView textView = ((TextView)((BaseViewHolder)view.getTag()).getView(R.id.textView_mileage));
                        textView.setAlpha(i == position ? 1 : 0.3f);
                        textView.setScaleX(scale);
                        textView.setScaleY(scale);
                    } else {
                        view.findViewById(R.id.view_value).setAlpha(i == position ? 1 : 0.3f);
                        view.findViewById(R.id.textView_date).setAlpha(i == position ? 1 : 0.3f);

                        TextView textView = view.findViewById(R.id.textView_mileage);
                        textView.setAlpha(i == position ? 1 : 0.3f);
                        textView.setScaleX(scale);
                        textView.setScaleY(scale);
                    }
                }

                View view = ScRidingStatisticsActivity.this.recyclerView.getChildAt(position);
                if (view != null) {
                    currentPosition = ScRidingStatisticsActivity.this.recyclerView.getChildAdapterPosition(view);

                    ScRidingStatisticsBean bean = adapter.getData().get(ScRidingStatisticsActivity.this.recyclerView.getChildAdapterPosition(view));

                    setTextById(R.id.textView_time, StringUtils.extractNumber(bean.getRideTime()));
                    setTextById(R.id.textView_averageSpeed, StringUtils.extractNumber(bean.getAvgSpeed()));
                    setTextById(R.id.textView_maxSpeed, StringUtils.extractNumber(bean.getMaxSpeed()));

                    final int pos = currentPosition;
                    final String time = bean.getCreateTime();
                    // A request is sent only when max speed is empty and no request for this
                    // create time is in flight. The create time is used as both start and end.
                    if (TextUtils.isEmpty(bean.getMaxSpeed()) && pendingCreateTimes.add(time)) {
                        SocoRequest.Builder<ScMaxSpeedBean> builder = new SocoRequest.Builder<>();
                        builder.listener = ScRidingStatisticsActivity.this;
                        builder.withObservable(ApiClient.createRepairService()
                                .getMaxSpeed(new ScRidingStatisticsBody(time, time)));

                        builder.callback = new ResponseCallback<ScMaxSpeedBean>() {
                            @Override
                            public void onSuccess(@Nullable ScMaxSpeedBean data) {
                                if (data == null) {
                                    return;
                                }
                                // The result is cached in the bean so later scrolls show it
                                // without another request. The field is updated only if the column
                                // is still centred.
                                bean.setMaxSpeed(data.getMaxSpeed());
                                if (pos == currentPosition) {
                                    setTextById(R.id.textView_maxSpeed,
                                            StringUtils.extractNumber(data.getMaxSpeed()));
                                }
                            }

                            @Override
                            public void onFinish() {
                                // The time is cleared whether the request succeeded or not, so a
                                // failed or empty result can be requested again on a later scroll.
                                pendingCreateTimes.remove(time);
                            }
                        };
                        builder.build().execute();
                    }
                }
            }
        });

        adapter = new BaseQuickAdapter<ScRidingStatisticsBean, BaseViewHolder>(R.layout.item_ride_statistics) {
            @Override
            public void convert(@NonNull BaseViewHolder baseViewHolder, ScRidingStatisticsBean scRidingStatisticsBean) {
                ScRidingStatisticsBean bean = scRidingStatisticsBean;

                // Null padding entries stay invisible but keep their width, letting edge days
                // reach the centre.
                baseViewHolder.itemView.setVisibility(bean == null ? View.INVISIBLE : View.VISIBLE);
                baseViewHolder.itemView.setTag(baseViewHolder);
                baseViewHolder.itemView.getLayoutParams().width = itemWidth;
                baseViewHolder.getView(R.id.textView_mileage).setTag(baseViewHolder.itemView);

                // The maximum mileage over all items is recomputed on every bind and scales each
                // bar.
                double max = 0;
                for (ScRidingStatisticsBean bean1 : adapter.getData()) {
                    if (bean1 != null) {
                        String s = StringUtils.extractNumber(bean1.getMileage());

                        if (!TextUtils.isEmpty(s)) {
                            double m = Double.parseDouble(s);
                            if (m > max) {
                                max = m;
                            }
                        }
                    }
                }

                if (bean != null) {
                    String mileage = StringUtils.extractNumber(bean.getMileage());
                    float p = !TextUtils.isEmpty(mileage) && max != 0
                            ? (float)(Double.parseDouble(mileage) * 0.9f / max) : 0;

                    if (mileage.isEmpty())
                        baseViewHolder.setText(R.id.textView_mileage, "0.0");
                    else {
                        // A parse failure is ignored and the mileage text is left as it was.
                        try {
                            double m = Double.parseDouble(mileage);
                            baseViewHolder.setText(R.id.textView_mileage, StringUtils.formatDouble(m, 1));
                        } catch (Exception e) {
                        }
                    }

                    if (!TextUtils.isEmpty(bean.getCreateTime())) {
                        baseViewHolder.setText(R.id.textView_date,
                                new SimpleDateFormat("MM/dd", Locale. CHINA)
                                        .format(AppUtils.parseDate(bean.getCreateTime())));
                    }

                    ((LinearLayout.LayoutParams) baseViewHolder
                            .getView(R.id.view_value).getLayoutParams()).weight = p;
                    ((LinearLayout.LayoutParams) baseViewHolder
                            .getView(R.id.view_line).getLayoutParams()).weight = 1 - p;
                }

                // Registers the mileage text as a child click target for the listener below.
                baseViewHolder.addOnClickListener(R.id.textView_mileage);
            }
        };

        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            View v = llm.findViewByPosition(position);

            if (v == null) {
                return;
            }

            int left = v.getLeft();
            // Scrolling by left minus centerX moves the clicked column to the centre. Example:
            // left 648 with centerX 432 scrolls 216, one column.
            int offset = left - centerX;

            recyclerView.stopScroll();
            recyclerView.smoothScrollBy(offset, 0, new DecelerateInterpolator(), 250);
        });

        recyclerView.setAdapter(adapter);


        // 上个月时间算开始时间
        Calendar calendar = Calendar.getInstance();
        // The start time is one month back, keeping day and time. In January the year goes back
        // one and the month is set to December.
        if (calendar.get(Calendar.MONTH) == 0) {
            calendar.add(Calendar.YEAR, -1);
            calendar.set(Calendar.MONTH, 11);
        } else {
            calendar.add(Calendar.MONTH, -1);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale. CHINA);

        String start = sdf.format(calendar.getTime());


        if (SessionCache.isLoggedOut) {
            if (ridingRecords.size() == 0) {
                calendar = Calendar.getInstance();
                Random random = new Random();

                // Builds five sample days: i = 0 is four days ago and i = 4 is today. Average
                // speed is 1 to 31, ride time is 1 to 3, max speed is the average times 1 to 2,
                // and mileage is average times time. Example: 20.0 × 1.5 gives mileage 30.0.
                for (int i = 0; i < 5; i++) {
                    ScRidingStatisticsBean bean = new ScRidingStatisticsBean();

                    bean.setAvgSpeed(StringUtils.formatDouble(random.nextFloat() * 30 + 1, 1));
                    bean.setRideTime(StringUtils.formatDouble(random.nextFloat() * 2 + 1, 1));
                    bean.setMaxSpeed(StringUtils.formatDouble((1 + Math.random())
                            * Double.parseDouble(bean.getAvgSpeed()), 1));
                    bean.setMileage(StringUtils.formatDouble(Double.parseDouble(bean.getAvgSpeed())
                            * Double.parseDouble(bean.getRideTime()), 1));

                    calendar.setTime(new Date());
                    calendar.add(Calendar.DAY_OF_YEAR, -(4 - i));

                    bean.setCreateTime(sdf.format(calendar.getTime()));

                    ridingRecords.add(bean);
                }

                // Two null entries at each end let the first and last real days scroll to the
                // centre.
                ridingRecords.add(0, null);
                ridingRecords.add(0, null);
                ridingRecords.add(null);
                ridingRecords.add(null);
            }

            // 设置总里程，总时间，运动天数
            double totalMileage = 0;
            double totalRideTime = 0;

            for (ScRidingStatisticsBean bean: ridingRecords) {
                if (bean != null) {
                    // Totals skip the null padding; active days is always shown as 365.
                    totalMileage += Double.parseDouble(bean.getMileage());
                    totalRideTime += Double.parseDouble(bean.getRideTime());
                }
            }

            setTextById(R.id.textView_totalDistance, StringUtils.formatDouble(totalMileage, 1) + getString(R.string.km));
            setTextById(R.id.textView_totalTime, StringUtils.formatDouble(totalRideTime, 1) + getString(R.string.hour));
            setTextById(R.id.textView_activeDay, "365" + getString(R.string.day));

            // Posted so the data is set after the RecyclerView is attached. It then scrolls toward
            // index size / 2, which is 4 of 9 entries.
            recyclerView.post(() -> {
                adapter.setNewData(ridingRecords);
                recyclerView.smoothScrollToPosition(ridingRecords.size() / 2);
            });
        } else {
            // 取对应月汇总数据
            ScRidingStatisticsBody body = new ScRidingStatisticsBody();
            body.setStartTime(start);
            body.setEndTime(sdf.format(new Date()));

            SocoRequest.Builder<List<ScRidingStatisticsBean>> builder = new SocoRequest.Builder<>();
            builder.listener = this;
            builder.withDialog(loadingDialog);
            builder.withObservable(ApiClient.createRepairService().getRunInfoPage(body));
            builder.callback = new RidingStatisticsCallback(this);
            builder.build().execute();

            // 取用车汇总数据
            body = new ScRidingStatisticsBody();
            body.setStartTime(start);
            body.setEndTime(sdf.format(new Date()));

            SocoRequest.Builder useInfoBuilder = new SocoRequest.Builder<>();
            useInfoBuilder.listener = this;
            useInfoBuilder.withObservable(ApiClient.createRepairService().getDeviceUseInfo(body));
            useInfoBuilder.callback = new UseInfoCallback(this);
            useInfoBuilder.build().execute();
        }
    }

    @Override
    public void onClicked(View view) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ride_statistics;
    }
}
