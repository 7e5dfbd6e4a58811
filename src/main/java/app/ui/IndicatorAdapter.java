/*
 * Builds one tab view per entry of items, inflated from the tab layout with its title and arrow.
 * The selection listener recolours the title and, on selection, records the tab in
 * ActiveMainActivity.selectedTabView. The click listener either moves the pager or toggles the SD
 * filter bar through two EventBus posts. This adapter only sets the tag to FALSE and reads it
 * back; it never writes TRUE itself.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.overseagrapher.Activity.ActiveMainActivity;
import com.example.overseagrapher.Bean.MagicIndicatorItemBean;
import com.example.overseagrapher.Bean.SdcardShowChooseBean;
import com.example.overseagrapher.Bean.SdcardShowChooseCallBackBean;
import com.example.overseagrapher.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Tabs of the connected-camera screen (real time, SD card). A tap on another tab switches the
 * pager; a tap on the selected tab that has an arrow (the SD card) opens or closes the SD filter
 * bar by posting SdcardShowChooseBean. The selected tab is kept in ActiveMainActivity.selectedTabView,
 * its tag telling whether the bar is open.
 */
public class IndicatorAdapter extends CommonNavigatorAdapter {

    public final Context context;
    public final List<MagicIndicatorItemBean> items;

    public IndicatorAdapter(Context context, List<MagicIndicatorItemBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list gives zero tabs instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context ctx, final int index) {
        final MagicIndicatorItemBean item = items.get(index);
        final CommonPagerTitleView titleView = new CommonPagerTitleView(ctx);
        titleView.setContentView(R.layout.activity_active_main_mgi_item);
        final TextView title = titleView.findViewById(R.id.activity_active_main_mgi_item_tv_title);
        final ImageView arrow = titleView.findViewById(R.id.activity_active_main_mgi_item_iv_title);
        title.setText(item.getTitleStr());
        // A tab has an arrow exactly when its item names a non-zero drawable resource. Only such
        // tabs get the FALSE tag, so a tab without an arrow keeps a null tag.
        final boolean hasArrow = item.getMormalImgResource() != 0;
        if (hasArrow) {
            arrow.setImageResource(item.getMormalImgResource());
            titleView.setTag(Boolean.FALSE);
        }
        // The arrow starts hidden whatever the item says. onSelected shows it for arrowed tabs and
        // onDeselected hides it again.
        arrow.setVisibility(View.GONE);
        titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
            @Override
            public void onSelected(int i, int totalCount) {
                title.setTextColor(ContextCompat.getColor(context, R.color.action_text_color));
                arrow.setVisibility(hasArrow ? View.VISIBLE : View.GONE);
                // The selected tab is only recorded when the host is ActiveMainActivity. Any other
                // context still gets the colour change.
                if (context instanceof ActiveMainActivity) {
                    ((ActiveMainActivity) context).selectedTabView = titleView;
                }
            }

            @Override
            public void onDeselected(int i, int totalCount) {
                title.setTextColor(ContextCompat.getColor(context, R.color.base_text_color_01));
                arrow.setVisibility(View.GONE);
                // Boolean.TRUE.equals treats a null tag as closed, so tabs without an arrow never
                // post here.
                if (hasArrow && Boolean.TRUE.equals(titleView.getTag())) {
                    // Leaving the SD tab closes its filter bar.
                    EventBus.getDefault().post(new SdcardShowChooseBean(false));
                    // Both beans carry the same value.
                    EventBus.getDefault().post(new SdcardShowChooseCallBackBean(false));
                }
            }
        });
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(context instanceof ActiveMainActivity)) {
                    return;
                }
                ActiveMainActivity activity = (ActiveMainActivity) context;
                // A tap on a tab other than the current page only switches pages and never touches
                // the filter bar. For example, tapping the SD tab from the real-time page just
                // shows the SD page.
                if (activity.activity_active_main_vp.getCurrentItem() != index) {
                    activity.activity_active_main_vp.setCurrentItem(index);
                } else if (hasArrow) {
                    // The tap flips the tag's state: a FALSE or null tag posts true (open), and
                    // TRUE posts false (close).
                    boolean show = !Boolean.TRUE.equals(titleView.getTag());
                    EventBus.getDefault().post(new SdcardShowChooseBean(show));
                    EventBus.getDefault().post(new SdcardShowChooseCallBackBean(show));
                }
            }
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context ctx) {
        // The tabs mark the selection by colour and arrow; no line is drawn under them.
        return null;
    }
}
