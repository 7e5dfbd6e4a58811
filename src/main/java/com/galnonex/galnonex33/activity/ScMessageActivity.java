/*
 * Shows two swipeable lists in a ViewPager: vehicle device warnings on page 0 and notifications on
 * page 1. Each page is a ScBaseSwipeRecyclerViewFragment subclass that loads pages from the repair
 * service, marks messages read on refresh, and deletes selected items on the server before
 * removing them locally. The title bar's right text toggles edit mode on the current page, and
 * switching pages turns edit mode off everywhere and resets that button. Tapping a row opens
 * ScMessageDetailActivity for a result; a RESULT_OK reply carrying the deleted bean removes it
 * from the matching page. Resuming the screen cancels this app's posted system notifications.
 */
package com.galnonex.galnonex33.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseViewHolder;
import com.galnonex.lib.network.SocoRequest;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.activity.simcard.SocoSimcardCarlistActivity;
import com.galnonex.galnonex33.fragment.ScBaseSwipeRecyclerViewFragment;
import com.galnonex.galnonex33.network.bean.ScNotificationBean;
import com.galnonex.galnonex33.network.bean.ScPageBean;
import com.galnonex.galnonex33.network.bean.SeDeviceWarnBean;
import com.galnonex.galnonex33.network.body.ScDeleteNotificationBody;
import com.galnonex.galnonex33.network.body.ScUpdateUnreadBody;
import com.galnonex.galnonex33.ui.ScTitleBar;
import com.galnonex.galnonex33.util.AppUtils;
import com.galnonex.galnonex33.util.SessionCache;

import app.network.ApiClient;
import app.network.ResponseCallback;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 消息界面
 */
public class ScMessageActivity extends ScBaseActivity {

    /**
     * Shared by both fragments to show hour and minute in 24-hour form, e.g. 14:05, next to the
     * day and month views.
     */
    public static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    /**
     * Index 0 is the warning page and index 1 the notification page. onActivityResult and
     * onClicked rely on this order, and instantiateItem overwrites entries with the instances the
     * FragmentManager actually attaches.
     */
    public ScBaseSwipeRecyclerViewFragment[] fragments = new ScBaseSwipeRecyclerViewFragment[2];
    public ScTitleBar titleBar;
    public ViewPager viewPager;

    /**
     * Warning page: every item in its list must be a SeDeviceWarnBean, or the casts below throw
     * ClassCastException.
     */
    public static class AlertFragment extends ScBaseSwipeRecyclerViewFragment {
        @Override
        public int getItemLayoutId() {
            return R.layout.item_message;
        }

        @Override
        public void convertItem(@NonNull BaseViewHolder holder, Object item_) {
            SeDeviceWarnBean item = (SeDeviceWarnBean) item_;

            super.convertItem(holder, item);

            // When the create time can't be parsed, parseDate gives null and the day, month and
            // time views are left unchanged.
            Date date = AppUtils.parseDate(item.getCreateTime());
            if (null != date) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // DecimalFormat("00") pads the day to two digits, so 5 becomes "05".
                // Calendar.MONTH is zero-based, so January passes 0 to getMonthName.
                holder.<TextView>getView(R.id.textView_day)
                        .setText(new DecimalFormat("00").format(calendar.get(Calendar.DAY_OF_MONTH)));
                holder.<TextView>getView(R.id.textView_month)
                        .setText(AppUtils.getMonthName(calendar.get(Calendar.MONTH)));
                holder.<TextView>getView(R.id.textView_time)
                        .setText(timeFormat.format(date));
            }

            holder.<TextView>getView(R.id.textView_title).setText(item.getTitle());
            holder.<TextView>getView(R.id.textView_content).setText(item.getContent());
        }

        @Override
        public void onItemClick(@NonNull BaseViewHolder holder, Object item_) {
            SeDeviceWarnBean item = (SeDeviceWarnBean) item_;

            // The bean travels under intent_key0 with request code 0. If the detail screen deletes
            // it, it replies RESULT_OK and the host activity's onActivityResult removes it from
            // this page.
            startActivityForResult(new Intent(holder.itemView.getContext(), ScMessageDetailActivity.class)
                    .putExtra("intent_key0", item), 0);
        }

        @Override
        public void deleteItems(List items) {
            // A null or empty selection returns before any request is built.
            if (null == items || 0 == items.size()) {
                return;
            }
            StringBuilder ids = new StringBuilder();
            // Puts a comma before every ID except the first non-null one, so skipped nulls leave
            // no stray commas; IDs 12, 15 and 20 give "12,15,20".
            boolean isFirst = true;
            for (int i = 0; i < items.size(); ++i) {
                if (null != items.get(i)) {
                    if (!isFirst) {
                        ids.append(",");
                    } else {
                        isFirst = false;
                    }
                    ids.append(((SeDeviceWarnBean) items.get(i)).getWarnId());
                }
            }
            SocoRequest.Builder<String> request = new SocoRequest.Builder<>();
            request.listener = this;
            // The loading dialog is shown while the deletion request runs.
            request.withDialog(mLoadingDialog);
            request.withObservable(ApiClient.createRepairService().removeDeviceWarns(ids.toString()));
            request.callback = new ResponseCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    // Receives the original list passed in, including any null entries that were
                    // left out of the ID string.
                    removeItems(items);
                }
            };
            request.build().execute();
        }

        @Override
        public void loadData(boolean refreshOrLoadMore) {
            // Once the session is marked logged out, no request is sent for either refresh or
            // load-more.
            if (SessionCache.isLoggedOut) {
                return;
            }
            if (refreshOrLoadMore) {
                pageBody.setPageNum(1);
                // The body is sent with no types set, unlike the notification page. The request
                // has no callback, and it runs independently of the page request below, so this
                // code fixes no order between their replies.
                ScUpdateUnreadBody body = new ScUpdateUnreadBody();
                SocoRequest.Builder<String> unreadRequest = new SocoRequest.Builder<>();
                unreadRequest.listener = this;
                unreadRequest.withObservable(ApiClient.createRepairService().updateUnreadStatus(body));
                unreadRequest.build().execute();
            } else {
                // nextPage changes the pageBody held by the base fragment, so the page number
                // carries over between calls until the next refresh resets it to 1.
                pageBody.nextPage();
            }
            SocoRequest.Builder<ScPageBean> request = new SocoRequest.Builder<>();
            request.listener = this;
            request.withObservable(ApiClient.createRepairService().getDeviceWarnPage(pageBody));
            request.callback = new ResponseCallback<ScPageBean>() {
                @Override
                public void onSuccess(ScPageBean data) {
                    onDataLoaded(data);
                }
            };
            request.build().execute();
        }
    }

    /**
     * Notification page: same row layout and load/delete flow as the warning page, but for
     * ScNotificationBean items, with its own delete body, unread types and click routing.
     */
    public static class NotificationFragment extends ScBaseSwipeRecyclerViewFragment {
        @Override
        public int getItemLayoutId() {
            return R.layout.item_message;
        }

        @Override
        public void convertItem(@NonNull BaseViewHolder holder, Object item_) {
            ScNotificationBean item = (ScNotificationBean) item_;

            super.convertItem(holder, item);

            Date date = AppUtils.parseDate(item.getCreateTime());
            if (null != date) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                holder.<TextView>getView(R.id.textView_day)
                        .setText(new DecimalFormat("00").format(calendar.get(Calendar.DAY_OF_MONTH)));
                holder.<TextView>getView(R.id.textView_month)
                        .setText(AppUtils.getMonthName(calendar.get(Calendar.MONTH)));
                holder.<TextView>getView(R.id.textView_time)
                        .setText(timeFormat.format(date));
            }

            holder.<TextView>getView(R.id.textView_title).setText(item.getTitle());
            holder.<TextView>getView(R.id.textView_content).setText(item.getContent());
        }

        @Override
        public void onItemClick(@NonNull BaseViewHolder holder, Object item_) {
            ScNotificationBean item = (ScNotificationBean) item_;

            // Type 6 opens SocoSimcardCarlistActivity without asking for a result, so those rows
            // can't be deleted through the detail screen. Every other type opens the detail screen
            // with the bean under intent_key1.
            if (item.getType() == 6) {
                startActivity(new Intent(holder.itemView.getContext(), SocoSimcardCarlistActivity.class));
            } else {
                startActivityForResult(new Intent(holder.itemView.getContext(), ScMessageDetailActivity.class)
                        .putExtra("intent_key1", item), 0);
            }
        }

        @Override
        public void deleteItems(List items) {
            // Every entry must be a non-null ScNotificationBean. An empty list still sends a
            // request, with an empty ID array.
            String[] msgIds = new String[items.size()];
            for (int i = 0; i < items.size(); ++i) {
                // String concatenation turns each ID into text, so 7 becomes "7".
                msgIds[i] = ((ScNotificationBean) items.get(i)).getId() + "";
            }
            ScDeleteNotificationBody body = new ScDeleteNotificationBody();
            body.setMsgIds(msgIds);
            SocoRequest.Builder<String> request = new SocoRequest.Builder<>();
            request.listener = this;
            request.withDialog(mLoadingDialog);
            request.withObservable(ApiClient.createRepairService().removeNotifications(body));
            request.callback = new ResponseCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    removeItems(items);
                }
            };
            request.build().execute();
        }

        @Override
        public void loadData(boolean refreshOrLoadMore) {
            if (SessionCache.isLoggedOut) {
                return;
            }
            if (refreshOrLoadMore) {
                pageBody.setPageNum(1);
                ScUpdateUnreadBody body = new ScUpdateUnreadBody();
                // On refresh, notification types "2" through "8" are marked read before the first
                // page is fetched.
                body.setTypes(new String[]{"2", "3", "4", "5", "6", "7","8"});
                SocoRequest.Builder<String> unreadRequest = new SocoRequest.Builder<>();
                unreadRequest.listener = this;
                unreadRequest.withObservable(ApiClient.createRepairService().updateUnreadStatus(body));
                unreadRequest.build().execute();

            } else {
                pageBody.nextPage();
            }
            SocoRequest.Builder<ScPageBean> request = new SocoRequest.Builder<>();
            request.listener = this;
            // Uses the same pageBody paging as the warning page, but fetches from getNoticePage.
            request.withObservable(ApiClient.createRepairService().getNoticePage(pageBody));
            request.callback = new ResponseCallback<ScPageBean>() {
                @Override
                public void onSuccess(ScPageBean data) {
                    onDataLoaded(data);
                }
            };
            request.build().execute();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public void initView() {
        // The array is filled before the adapter is set, so getItem can return these instances and
        // getCount reports 2.
        fragments[0] = new AlertFragment();
        fragments[1] = new NotificationFragment();
        titleBar = findViewById(R.id.titleBar);
        titleBar.getRightTextView().setTextColor(getResources().getColor(R.color.red_ff3b30));
        titleBar.getRightTextView().setOnClickListener(this);
        viewPager = findViewById(R.id.viewPager);
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page's fragment reach the
        // resumed state.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return fragments.length;
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // After recreation the FragmentManager can hand back a restored fragment without
                // calling getItem. Storing whatever instance is returned keeps fragments[]
                // pointing at the attached pages rather than the fresh objects made in initView.
                ScBaseSwipeRecyclerViewFragment fragment = (ScBaseSwipeRecyclerViewFragment) super.instantiateItem(container, position);
                fragments[position] = fragment;
                return fragment;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                // Java matches case labels regardless of their order, so 0 and 1 get their titles
                // and any other position falls to super. The added spaces widen each tab label.
                switch (position) {
                    default:
                        return super.getPageTitle(position);
                    case 0:
                        return "      " + getString(R.string.vehicle) + "      ";
                    case 1:
                        return "      " + getString(R.string.notification) + "      ";
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Pages not yet instantiated are null and are skipped. Any page left in edit mode
                // is toggled out, and the button then goes back to the red delete label.
                for (ScBaseSwipeRecyclerViewFragment fragment : fragments) {
                    if (null != fragment) {
                        if (fragment.editMode) {
                            fragment.toggleEditMode();
                        }
                    }
                }
                titleBar.getRightTextView().setText(R.string.delete);
                titleBar.getRightTextView().setTextColor(getResources().getColor(R.color.red_ff3b30));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // An optional Integer under intent_key0 picks the starting tab without animation, e.g. 1
        // opens on notifications.
        Integer position = (Integer) getExtra("intent_key0");
        if (null != position) {
            viewPager.setCurrentItem(position, false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen puts the deleted bean under intent_key0 for both kinds, so the bean's
        // class, not the key, decides which page loses the row.
        if (RESULT_OK == resultCode && null != data) {
            Serializable item = data.getSerializableExtra("intent_key0");
            if (item instanceof SeDeviceWarnBean) {
                List<SeDeviceWarnBean> items = new ArrayList<>();
                items.add((SeDeviceWarnBean) item);
                fragments[0].removeItems(items);
            } else if (item instanceof ScNotificationBean) {
                List<ScNotificationBean> items = new ArrayList<>();
                items.add((ScNotificationBean) item);
                fragments[1].removeItems(items);
            }
        }
    }

    @Override
    public void onClicked(View view) {
        // Only the title bar's right text is handled. It toggles the current page's edit mode and
        // then shows blue "cancel" while editing or red "delete" otherwise.
        if (view.equals(titleBar.getRightTextView())) {
            int index = viewPager.getCurrentItem();
            ScBaseSwipeRecyclerViewFragment fragment = fragments[index];
            fragment.toggleEditMode();
            titleBar.getRightTextView().setText(fragment.editMode ? R.string.cancel : R.string.delete);
            titleBar.getRightTextView()
                    .setTextColor(getResources().getColor(fragment.editMode ? R.color.blue_357CE9 : R.color.red_ff3b30));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // 清除系统通知
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (null != nm) {
            // cancelAll clears every notification this app has posted, each time the screen comes
            // to the front.
            nm.cancelAll();
        }
    }
}
