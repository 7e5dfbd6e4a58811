/*
 * Manual index screen. It shows a logo, either the bundled icon when logged out or the device's
 * logo loaded by Glide from the file host, above a two-column grid of eight manual topics.
 * initView derives carModelKey from the session device's model name. buildManualUrl then turns
 * each topic into either an HTML page on the web host or a PDF on the file host. Tapping a tile
 * passes that tile's item, with its URL, to ClickHandler.
 */
package com.galnonex.galnonex33.activity;

import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galnonex.lib.activity.ClickHandler;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.network.bean.SeDeviceBean;
import com.galnonex.galnonex33.ui.ScTitleBar;
import com.galnonex.galnonex33.util.AppUtils;
import com.galnonex.galnonex33.util.SessionCache;

import java.util.ArrayList;
import java.util.List;

import app.network.Hosts;

public class ScUserManualActivity extends ScBaseActivity {
    public static final int DEFAULT_STATE;

    static {
        DEFAULT_STATE = 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_manual;
    }

    public String carModelKey;

    @Override
    public void initView() {
        // Makes the title bar background transparent so the screen shows through it.
        findViewOfType(R.id.titleBar, ScTitleBar.class).getContainer().setBackgroundColor(Color.TRANSPARENT);

        if (SessionCache.isLoggedOut) {
            findViewOfType(R.id.imageView_logo, ImageView.class).setImageResource(R.drawable.icon_ts);
        } else {
            // When logged in but with no device or no logo path, the image view keeps whatever the
            // layout gives it.
            if (SessionCache.device != null && !TextUtils.isEmpty(SessionCache.device.getLogoImg())) {
                Glide.with(this).load(Hosts.INSTANCE.fileBaseUrl + SessionCache.device.getLogoImg())
                        .into(findViewOfType(R.id.imageView_logo, ImageView.class));
            }
        }

        RecyclerView recyclerView = (RecyclerView) findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        BaseQuickAdapter<ManualItem, BaseViewHolder> adapter = new BaseQuickAdapter<ManualItem, BaseViewHolder>(R.layout.item_user_manual) {
            @Override
            public void convert(@NonNull BaseViewHolder helper, ManualItem item) {
                helper.setText(R.id.textView, item.title).setImageResource(com.example.overseagrapher.R.id.imageView, item.iconRes);
                // Each tile is half the screen width tall. For example, 1080 px wide gives 540 px
                // tiles, matching the two-column width.
                helper.itemView.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels / 2;
                helper.itemView.setOnClickListener(new ClickHandler(ScUserManualActivity.this, item));
            }
        };
        recyclerView.addItemDecoration(new ItemSpacingDecoration());
        recyclerView.setAdapter(adapter);

        // Check order matters: names with both "tc" and "max" are caught before plain "tc", and
        // "cu" with "mini" before plain "cu". For example, "TC Max" becomes "tc_max" and "CU Mini"
        // becomes "cu%20mini", a URL-encoded space.
        carModelKey = "";
        if (SessionCache.device != null) {
            String modelName = SessionCache.device.getCarModelName().toLowerCase();
            if (modelName.contains("tc") && modelName.contains("max")) {
                carModelKey = "tc_max";
            } else if (modelName.contains("ts")) {
                carModelKey = "ts";
            } else if (modelName.contains("tc")) {
                carModelKey = "tc";
            } else if (modelName.contains("cu") && modelName.contains("mini")) {
                carModelKey = "cu%20mini";
            } else if (modelName.contains("cu")) {
                carModelKey = "cu";
            } else if (modelName.contains("ru")) {
                carModelKey = "ru";
            } else if (modelName.contains("du")) {
                carModelKey = "du";
            } else if (modelName.contains("cpx")) {
                carModelKey = "cpx";
            } else {
                // Unmatched names use the whole lowercased model name as the key, without any URL
                // encoding.
                carModelKey = SessionCache.device.getCarModelName().toLowerCase();
            }
        } else {
            // With no session device, the key falls back to "ts".
            carModelKey = "ts";
        }
        // Eight topics in fixed order; each type string becomes the file name in the URL.
        List<ManualItem> dataList = new ArrayList<>();
        dataList.add(new ManualItem(R.drawable.icon_agreement, R.string.user_agreement, buildManualUrl("ins_notice", carModelKey)));
        dataList.add(new ManualItem(R.drawable.icon_parts, R.string.parts_description, buildManualUrl("ins_parts", carModelKey)));
        dataList.add(new ManualItem(R.drawable.icon_guide, R.string.operation_guide, buildManualUrl("ins_operation", carModelKey)));
        dataList.add(new ManualItem(R.drawable.icon_riding, R.string.riding_guide, buildManualUrl("ins_riding", carModelKey)));
        dataList.add(new ManualItem(R.drawable.icon_battery, R.string.battery_instruction, buildManualUrl("ins_bat", carModelKey)));
        dataList.add(new ManualItem(R.drawable.icon_maintenance, R.string.maintenance, buildManualUrl("ins_maintain", carModelKey)));
        dataList.add(new ManualItem(R.drawable.icon_trouble, R.string.trouble_shooting, buildManualUrl("ins_com_problem", carModelKey)));
        dataList.add(new ManualItem(R.drawable.icon_after_sale, R.string.after_sale_service, buildManualUrl("ins_aftersale", carModelKey)));
        adapter.setNewData(dataList);
    }

    public static class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        private ItemSpacingDecoration() {
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            // Positions 0 and 1 form the first row; every later row gets a 2 px gap above it.
            if (position > 1) {
                outRect.top = 2;
            }
            // Even positions are the left column and get a 2 px right gap as the column divider.
            // For example, position 4 gets top and right gaps, while position 3 gets only the top
            // gap.
            if (position % 2 == 0) {
                outRect.right = 2;
            }
        }
    }

    public static class ManualItem {
        @DrawableRes
        public int iconRes;
        public String title;
        public String url;

        /**
         * The title resource is resolved to text once, at construction.
         */
        public ManualItem(int iconRes, int title, String url) {
            this.iconRes = iconRes;
            this.title = AppUtils.getString(title);
            this.url = url;
        }
    }

    @Override
    public void onClicked(View v) {
    }

    // Models with an HTML guide; all others fall back to a PDF.
    public final boolean usesHtmlGuide() {
        // These are substring checks on the key. "tc_max" passes through "tc", but "cu%20mini"
        // fails because "mini" only excludes the "cu" term (&& binds tighter than ||). That leaves
        // "cpx", "cu%20mini" and unmatched names on PDF.
        return carModelKey.toLowerCase().contains("tc") || carModelKey.toLowerCase().contains("ts")
                || carModelKey.toLowerCase().contains("cu") && !carModelKey.toLowerCase().contains("mini")
                || carModelKey.toLowerCase().contains("ru")
                || carModelKey.toLowerCase().contains("du");
    }

    /**
     * The HTML-or-PDF choice reads the field, while the path uses the parameter; initView passes
     * the field, so they agree. For example, with "ts" and "ins_bat" the result is webBaseUrl +
     * "/app-instructions/instructions-ts/ins_bat.html", while with "cpx" it is fileBaseUrl +
     * "resource/instructions/cpx/ins_bat.pdf".
     */
    public String buildManualUrl(String type, String carModelKey) {
        if (!usesHtmlGuide()) {
            return Hosts.INSTANCE.fileBaseUrl + "resource/instructions/" + carModelKey + "/" + type + ".pdf";
        } else {
            return Hosts.INSTANCE.webBaseUrl + "/app-instructions/instructions-" + carModelKey + "/" + type + ".html";
        }
    }
}
