/*
 * Lists the vehicles bound to SIM cards and sends one to the charge screen. initView tints the
 * system bars and binds an adapter that fills each row from a SocoSimcardChargeListBean. onResume
 * fetches the bound list and replaces the adapter data, so the list is reloaded every time the
 * screen returns to the front, including after a charge. Tapping a row's charge button starts
 * SocoSimcardChargeActivity with that row's agreement end time and device id.
 */
package com.galnonex.galnonex33.activity.simcard;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.network.ApiClient;
import app.network.Hosts;
import app.network.ResponseCallback;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galnonex.lib.network.SocoRequest;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.activity.ScBaseActivity;
import com.galnonex.galnonex33.network.bean.ScPageBean;
import com.galnonex.galnonex33.network.bean.SocoSimcardChargeListBean;
import com.galnonex.galnonex33.network.body.ScPageBody;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.galnonex.lib.utils.SystemBars;

public class SocoSimcardCarlistActivity extends ScBaseActivity {
  /**
   * Created in initView, read by the charge click handler and refilled by onResume's callback.
   */
  public BaseQuickAdapter<SocoSimcardChargeListBean, BaseViewHolder> adapter;

  @Override public boolean requiresLogin() {
    return true;
  }

  @Override public int getLayoutId() {
    return R.layout.activity_simcard_carlist;
  }

  @Override public void initView() {
    final ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.grey_mask));
    final ColorDrawable background = new ColorDrawable(getResources().getColor(R.color.grey_212126));
    SystemBars.Builder config = SystemBars.INSTANCE.with(this);
    config.statusBarFitWindow = false;
    config.statusBarBackground = colorDrawable;
    // the background also seeds the fallback unless one was set before
    if (!config.statusBarFallbackSet) {
      config.statusBarFallback = colorDrawable;
    }
    config.statusBarFallback = colorDrawable;
    config.statusBarFallbackSet = true;
    config.navigationBarFitWindow = false;
    config.navigationBarBackground = background;
    if (!config.navigationBarFallbackSet) {
      config.navigationBarFallback = background;
    }
    config.navigationBarFallback = background;
    config.navigationBarFallbackSet = true;
    config.build().apply();

    RecyclerView recyclerView = findViewById(R.id.recyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    adapter = new BaseQuickAdapter<SocoSimcardChargeListBean, BaseViewHolder>(R.layout.item_simcard_carlist) {
      @Override public void convert(@NonNull BaseViewHolder helper, SocoSimcardChargeListBean item) {
        Glide.with(SocoSimcardCarlistActivity.this).load(Hosts.INSTANCE.fileBaseUrl + item.getImgUrl()).into((ImageView) helper.getView(R.id.image));
        helper.setText(R.id.carName, item.getCarModelName()).setText(R.id.deviceNo, item.getDeviceNo());

        // Text and colour are reset first because row views are recycled: without this, a row with
        // an empty or unreadable end time would keep the previous row's date and red colour.
        helper.setTextColor(R.id.date, getResources().getColor(R.color.black_222d33));
        helper.setText(R.id.date, "");
        if (!TextUtils.isEmpty(item.getAgreementEndTime())) {
          boolean expired;
          try {
            expired = isDateExpired(item.getAgreementEndTime());
            StringBuilder sb = new StringBuilder();
            // Parses the server format, then reuses the same formatter to show only the
            // dot-separated date; a parse failure jumps to the catch and leaves the blank,
            // default-coloured text set above.
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            Date date = simpleDateFormat.parse(item.getAgreementEndTime());
            simpleDateFormat.applyPattern("yyyy.MM.dd");
            sb.append(simpleDateFormat.format(date));
            if (expired) {
              sb.append("（已过期）");
            }
            helper.setText(R.id.date, sb.toString()).setTextColor(R.id.date, getResources().getColor(expired ? R.color.red_d11e26 : R.color.black_222d33));
          } catch (ParseException e) {
            // nothing to do
          }
        }

        // State 1 marks the current car; INVISIBLE rather than GONE keeps the row layout the same
        // for every state.
        helper.getView(R.id.currentCar).setVisibility(item.getState() == 1 ? View.VISIBLE : View.INVISIBLE);

        // Registers the charge button with the adapter so the child click listener set up below
        // receives its taps.
        helper.addOnClickListener(R.id.charge);
      }
    };
    adapter.setOnItemChildClickListener((adapter, view, position) -> {
      if (view.getId() == R.id.charge) {
        // The lambda's own adapter parameter shadows the field, so the field is reached through
        // this.
        SocoSimcardChargeListBean item = this.adapter.getData().get(position);
        Intent intent = new Intent(SocoSimcardCarlistActivity.this, SocoSimcardChargeActivity.class);
        // These two extras are what SocoSimcardChargeActivity reads to show the current validity
        // and to build orders for this device.
        intent.putExtra("validity", item.getAgreementEndTime());
        intent.putExtra("deviceId", item.getDeviceId());
        startActivity(intent);
      }
    });
    recyclerView.setAdapter(adapter);
  }

  /**
   * True when the end time, parsed in the server format, is earlier than the current moment; a
   * malformed string throws ParseException to the caller, and the row binder checks for empty text
   * before calling.
   */
  public boolean isDateExpired(String dateStr) throws ParseException {
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    Date orig = dateFormat.parse(dateStr);
    Date now = new Date();
    return orig.before(now);
  }

  @Override public void onResume() {
    super.onResume();
    SocoRequest.Builder builder = new SocoRequest.Builder<ScPageBean<SocoSimcardChargeListBean>>();
    builder.listener = this;
    // The shared loading dialog is tied to this request rather than shown by hand.
    builder.withDialog(loadingDialog);
    builder.withObservable(ApiClient.createRepairService().getSimcardBindPage(new ScPageBody()));
    builder.callback = new ResponseCallback<ScPageBean<SocoSimcardChargeListBean>>() {
      @Override public void onSuccess(ScPageBean<SocoSimcardChargeListBean> data) {
        List<SocoSimcardChargeListBean> list = data.getList();
        // setNewData replaces the whole list, so rows from an earlier resume do not pile up.
        adapter.setNewData(list);
      }
    };
    builder.build().execute();
  }

  @Override public void onClicked(View v) {
  }
}
