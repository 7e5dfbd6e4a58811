/*
 * Presenter for a settings list that holds the hosting activity, the list state and a multi-type
 * adapter for SettingMultiItemEntity rows. The adapter picks one of seven row layouts from each
 * item's type and binds the item's SettingItemInfo into it. It also registers child-click targets
 * for the interactive rows. refreshOnUi runs an AdapterRefreshTask for a given presenter through
 * that presenter's activity.
 */
package com.example.overseagrapher.Presenter;

import android.view.View;
import android.widget.TextView;

import com.alex.alexswitch.ISwitch;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.overseagrapher.Activity.Base.BaseActivity;
import com.example.overseagrapher.Bean.SettingItemInfo;
import com.example.overseagrapher.Bean.SettingMultiItemEntity;
import com.example.overseagrapher.R;
import com.example.overseagrapher.View.svprogresshud.SVProgressHUD;

import java.util.List;

import contract.SettingView;
import mvp.BasePresenter;
import data.CallbackHolder;

/**
 * SettingListPresenter is a presenter for the setting activity.
 */
public class SettingListPresenter extends BasePresenter<SettingView> {

    public BaseActivity activity;
    public List<SettingMultiItemEntity> settingItems;
    public SettingItemAdapter adapter;
    public CallbackHolder requestHandler;
    public SVProgressHUD progressHud;

    public SettingListPresenter(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Adapter for setting items.
     */
    public class SettingItemAdapter extends BaseMultiItemQuickAdapter<SettingMultiItemEntity, BaseViewHolder> {
        /**
         * Item types 1 to 7 each map to their own layout. A type outside that range has no
         * registered layout.
         */
        public SettingItemAdapter(List<SettingMultiItemEntity> data) {
            super(data);
            // 添加带有数据项类型的item
            this.addItemType(1, R.layout.activity_setting_item_01);
            this.addItemType(2, R.layout.activity_setting_item_02);
            this.addItemType(3, R.layout.activity_setting_item_03);
            this.addItemType(4, R.layout.activity_setting_item_04);
            this.addItemType(5, R.layout.activity_setting_item_05);
            this.addItemType(6, R.layout.activity_setting_item_06);
            this.addItemType(7, R.layout.activity_setting_item_07);
        }

        @Override
        public void convert(BaseViewHolder helper, SettingMultiItemEntity item) {
            SettingItemInfo model = item.getSettingItemInfo();
            // The item type decides which views the row has and which of them report child clicks.
            // Types 1 and 2 register none and are display only.
            switch (item.getItemType())
            {
                case 1:
                    helper.setText(R.id.activity_setting_item_01_tv_first, model.getFirstStr())
                            .setText(R.id.activity_setting_item_01_tv_second, model.getSecondStr());
                    break;
                case 2:
                    helper.setText(R.id.activity_setting_item_02_tv_first, model.getFirstStr());
                    break;
                case 3:
                    helper.setText(R.id.activity_setting_item_03_tv_first, model.getFirstStr())
                            .setText(R.id.activity_setting_item_03_tv_second, model.getSecondStr());
                    // addOnClickListener registers the view id, so a tap on it is reported to the
                    // adapter's OnItemChildClickListener along with the row position.
                    helper.addOnClickListener(R.id.activity_setting_item_03_container);
                    break;
                case 4:
                    helper.setText(R.id.activity_setting_item_04_tv_first, model.getFirstStr());
                    // Colours are applied on every bind. setIsOpen mirrors getHasChecked, so a
                    // reused row never keeps another item's switch state.
                    ISwitch switchBt = (ISwitch) helper.getView(R.id.activity_setting_item_04_is_second);
                    switchBt.setButtonColor(activity.getResources().getColor(R.color.white));
                    switchBt.setOpenColor(activity.getResources().getColor(R.color.underline_red));
                    switchBt.setCloseColor(activity.getResources().getColor(R.color.setting_color_03));
                    switchBt.setIsOpen(model.getHasChecked());
                    // For this type the switch itself, not a container, is the click target.
                    helper.addOnClickListener(R.id.activity_setting_item_04_is_second);
                    break;
                case 5:
                    helper.setText(R.id.activity_setting_item_05_tv_first, model.getFirstStr());
                    helper.addOnClickListener(R.id.activity_setting_item_05_container);
                    break;
                case 6:
                    helper.setText(R.id.activity_setting_item_06_tv_first, model.getFirstStr());
                    TextView mTextView1 = ((TextView) helper.getView(R.id.activity_setting_item_06_tv_second));
                    TextView mTextView2 = ((TextView) helper.getView(R.id.activity_setting_item_06_tv_thrid));
                    // getHasChecked chooses which of the two text views shows secondStr. Both
                    // visibilities are set on each bind because row views are reused.
                    if (model.getHasChecked()) {
                        mTextView1.setVisibility(View.VISIBLE);
                        mTextView2.setVisibility(View.GONE);
                        mTextView1.setText(model.getSecondStr());
                    } else {
                        mTextView1.setVisibility(View.GONE);
                        mTextView2.setVisibility(View.VISIBLE);
                        mTextView2.setText(model.getSecondStr());
                    }
                    helper.addOnClickListener(R.id.activity_setting_item_06_container);
                    break;
                case 7:
                    helper.setText(R.id.activity_setting_item_07_tv_first, model.getFirstStr());
                    helper.addOnClickListener(R.id.activity_setting_item_07_container);
                    break;
                // Rows of any unlisted type are left unbound.
                default:
                    break;
            }

        }
    }

    /**
     * Static helper that takes the presenter explicitly. runOnUiThread runs the task at once when
     * called on the UI thread and otherwise posts it there.
     */
    public static void refreshOnUi(SettingListPresenter instance) {
        instance.activity.runOnUiThread(new AdapterRefreshTask(instance));
    }
}
