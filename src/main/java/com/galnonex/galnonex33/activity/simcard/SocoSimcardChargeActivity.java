/*
 * Lets the user pick a SIM card recharge set for one device, choose WeChat Pay or Alipay, accept
 * the agreement and pay. initView reads the device id and current validity from the intent, wires
 * the toggles and fetches the sets, selecting the first. selectSet recomputes the new end date and
 * price, and updatePayButton enables paying only when a set, a payment method and the agreement
 * are all chosen. The pay listener creates a server order and hands it to the WeChat SDK or to an
 * Alipay pay thread, whose result comes back through PayHandler.
 */
package com.galnonex.galnonex33.activity.simcard;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.constraintlayout.motion.widget.a_2;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.network.ApiClient;
import app.network.ResponseCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galnonex.lib.network.RequestCallback;
import com.galnonex.lib.network.SocoRequest;
import com.galnonex.lib.utils.ViewUtils;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.activity.AppRestartRunnable;
import com.galnonex.galnonex33.activity.CheckedChangeListener;
import com.galnonex.galnonex33.activity.ScBaseActivity;
import com.galnonex.galnonex33.network.ScBaseResponse;
import com.galnonex.galnonex33.network.bean.CreateWechatOrderBean;
import com.galnonex.galnonex33.network.bean.ScPageBean;
import com.galnonex.galnonex33.network.bean.SocoInsuranceAlipayBean;
import com.galnonex.galnonex33.network.bean.SocoSimSetListBean;
import com.galnonex.galnonex33.network.body.ScPageBody;
import com.galnonex.galnonex33.network.body.SimcardChargePayBody;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import com.galnonex.lib.utils.DebouncedClickListener;
import com.galnonex.lib.utils.SystemBars;

public class SocoSimcardChargeActivity extends ScBaseActivity {
  public TextView submitButton;
  public View bottomLayout;
  /**
   * Created together with the activity; PayHandler posts its follow-up through this same field.
   */
  public SocoSimcardChargeActivity.PayHandler payHandler = new PayHandler(this);
  /**
   * Static, so the message of the most recent order response outlives this activity instance.
   */
  public static String lastMessage;
  public TextView priceText;
  public TextView dateText;
  public ToggleButton alipayToggle;
  public ToggleButton wechatToggle;
  public ToggleButton agreementToggle;
  /**
   * Null until the set list loads and one is chosen; updatePayButton keeps payment disabled while
   * it is null.
   */
  public SocoSimSetListBean selectedSet;
  public BaseQuickAdapter<SocoSimSetListBean, BaseViewHolder> setAdapter;
  public String deviceId;
  public IWXAPI wxApi;
  /**
   * Parsed once in initView and read by selectSet as the base for the new end date.
   */
  public Date validityDate;

  @Override public int getLayoutId() {
    return R.layout.activity_simcard_charge;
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

    wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
    wxApi.registerApp("YOUR_WECHAT_APP_ID");

    Intent intent = getIntent();
    String validity = intent.getStringExtra("validity");
    deviceId = intent.getStringExtra("deviceId");
    final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    // Starts as the raw extra, so an unreadable validity is shown as received and a missing one
    // leaves the date text empty.
    String formattedDate = validity;
    try {
      validityDate = simpleDateFormat.parse(validity);
      simpleDateFormat.applyPattern("yyyy.MM.dd");
      formattedDate = simpleDateFormat.format(validityDate);
    } catch (ParseException | NullPointerException e) {
      // A missing or unreadable validity counts as lapsed (see selectSet).
    }
    dateText = findViewById(R.id.date);
    dateText.setText(formattedDate);

    // This local label shadows the priceText field; the field is set further down to the amount
    // view inside the bottom bar.
    TextView priceText = findViewById(R.id.tv_submit_price_text);
    priceText.setText("实付金额");

    agreementToggle = findViewById(R.id.toggleButton_agreement);
    LinearLayout layout_agreement = findViewById(R.id.agreementLayout);
    layout_agreement.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Tapping anywhere on the row forwards to the toggle, so its checked-change listener fires
        // as if the toggle itself were tapped.
        agreementToggle.performClick();
      }
    });
    findViewById(R.id.agreement).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(SocoSimcardChargeActivity.this, SocoSimcardAgreementActivity.class);
        startActivity(intent);
      }
    });

    wechatToggle = findViewById(R.id.toggleButton_wechatpay);
    View layout_wechatpay = findViewById(R.id.layout_wechatpay);
    layout_wechatpay.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        wechatToggle.performClick();
      }
    });

    alipayToggle = findViewById(R.id.toggleButton_alipay);
    View layout_alipay = findViewById(R.id.layout_alipay);
    layout_alipay.setOnClickListener(new DebouncedClickListener() {
      @Override public void onDebouncedClick(View v) {
        alipayToggle.performClick();
      }
    });

    bottomLayout = findViewById(R.id.bottomLayout);
    this.priceText = bottomLayout.findViewById(R.id.tv_submit_price_num);
    submitButton = bottomLayout.findViewById(R.id.tv_submit_order);
    submitButton.setText("立即充值");

    // One listener instance is shared by all three toggles.
    CheckedChangeListener listener = new CheckedChangeListener(this);
    wechatToggle.setOnCheckedChangeListener(listener);
    alipayToggle.setOnCheckedChangeListener(listener);
    agreementToggle.setOnCheckedChangeListener(listener);

    RecyclerView recyclerView = findViewById(R.id.recyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    DividerItemDecoration df = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
    df.setDrawable(getResources().getDrawable(R.drawable.grid_vertical_divider));
    recyclerView.addItemDecoration(df);
    // Yuan sign, then at least one integer digit and exactly two decimals: 12.5 becomes ¥12.50 and
    // 0.5 becomes ¥0.50.
    DecimalFormat formatter = new DecimalFormat("" + '\u00A5' + "#0.00");
    setAdapter = new BaseQuickAdapter<SocoSimSetListBean, BaseViewHolder>(R.layout.item_simcard_charge) {
      @Override public void convert(@NonNull BaseViewHolder helper, SocoSimSetListBean item) {
        TextView originPrice = helper.getView(R.id.originPrice);
        // setFlags replaces every paint flag, so anti-aliasing is set again alongside the
        // strike-through.
        originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // The container border is red only for the bean flagged selected, so it changes when
        // selectSet flips the flags and notifies.
        helper.setText(R.id.price, formatter.format(item.getPrice())).setText(R.id.duration, item.getTimeLength() + "年").setText(R.id.originPrice,
            formatter.format(item.getOrig())).addOnClickListener(R.id.container).setBackgroundRes(R.id.container,
            item.isSelected() ? R.drawable.bg_red_stroke : R.drawable.bg_grey_stroke);
      }
    };
    setAdapter.setOnItemChildClickListener((adapter, view, position) -> {
      if (view.getId() == R.id.container) {
        selectSet(position);
      }
    });
    recyclerView.setAdapter(setAdapter);

    SocoRequest.Builder listBuilder = new SocoRequest.Builder<ScPageBean<SocoSimSetListBean>>();
    listBuilder.listener = this;
    // Sets are requested per device, with no loading dialog attached to this request.
    listBuilder.withObservable(ApiClient.createRepairService().getSimSetPage(new ScPageBody(deviceId)));
    listBuilder.callback = new ResponseCallback<ScPageBean<SocoSimSetListBean>>() {
      @Override public void onSuccess(ScPageBean<SocoSimSetListBean> data) {
        if (data.getList() != null) {
          setAdapter.setNewData(data.getList());
          // The first set is selected automatically so a price and end date show at once; an empty
          // or null list leaves selectedSet null and payment disabled.
          if (data.getList().size() > 0) {
            selectSet(0);
          }
        }
      }
    };
    listBuilder.build().execute();
  }

  public void updatePayButton() {
    if (selectedSet == null || !(wechatToggle.isChecked() || alipayToggle.isChecked()) || !agreementToggle.isChecked()) {
      bottomLayout.setBackgroundColor(getResources().getColor(R.color.grey_bdbdbd));
      submitButton.setEnabled(false);
      submitButton.setClickable(false);
      submitButton.setOnClickListener(null);
      submitButton.setBackgroundColor(getResources().getColor(R.color.grey_818181));
    } else {
      bottomLayout.setBackgroundColor(getResources().getColor(R.color.black_222d33));
      submitButton.setEnabled(true);
      // setOnClickListener makes the view clickable again, undoing the setClickable(false) of the
      // disabled branch.
      submitButton.setOnClickListener(payClickListener);
      submitButton.setBackgroundColor(getResources().getColor(R.color.red_d11e26));
    }
  }

  public void selectSet(int position) {
    // Every flag is cleared first so only one set is marked; notifyDataSetChanged then rebinds all
    // rows to redraw their borders.
    for (SocoSimSetListBean bean : setAdapter.getData()) {
      bean.setSelected(false);
    }
    // position must lie inside the adapter data; callers pass a clicked row, or 0 only after
    // checking the list is non-empty.
    selectedSet = setAdapter.getData().get(position);
    selectedSet.setSelected(true);
    setAdapter.notifyDataSetChanged();

    final Date now = new Date();
    int timeLength = selectedSet.getTimeLength();
    // The years extend from the current validity if it is still ahead, otherwise from now: a
    // 2-year set on a card valid for three more months ends two years and three months from now,
    // while on a lapsed card it ends exactly two years from now.
    Date base = validityDate == null || now.after(validityDate) ? now : validityDate;
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(base);
    calendar.add(Calendar.YEAR, timeLength);
    Date date = calendar.getTime();
    final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
    dateText.setText(simpleDateFormat.format(date));
    DecimalFormat formatter = new DecimalFormat("" + '\u00A5' + "#0.00");
    priceText.setText(formatter.format(selectedSet.getPrice()));

    updatePayButton();
  }

  public DebouncedClickListener payClickListener = new DebouncedClickListener() {
    @Override public void onDebouncedClick(View v) {
      // WeChat is checked first, so if both toggles were on, WeChat would be used.
      if (wechatToggle.isChecked()) {
        // Each branch checks that its payment app is present before any order is created on the
        // server.
        if (!wxApi.isWXAppInstalled()) {
          ViewUtils.showToastMessage("请先下载安装微信");
        } else {
          loadingDialog.show();
          SocoRequest.Builder builder = new SocoRequest.Builder<ScBaseResponse<CreateWechatOrderBean>>();
          builder.listener = SocoSimcardChargeActivity.this;
          builder.withObservable(ApiClient.createRepairService().createSimcardWechatPayOrder(
              new SimcardChargePayBody(deviceId, selectedSet.getSetId() + "", "1")));
          builder.callback = new RequestCallback<ScBaseResponse<CreateWechatOrderBean>>() {
            @Override public void dismissDialog() {
              loadingDialog.dismiss();
            }

            @Override public void onSuccess(ScBaseResponse<CreateWechatOrderBean> response) {
              // Only a response carrying order data starts payment.
              if (response.getData() != null) {
                lastMessage = response.getMessage();
                CreateWechatOrderBean result = response.getData();
                PayReq request = new PayReq();
                // Each signed order field from the server is copied unchanged into the SDK
                // request, and extData carries the tag "Sim" along with it.
                request.appId = result.getAppid();
                request.partnerId = result.getPartnerid();
                request.prepayId = result.getPrepayid();
                request.packageValue = result.getPackage();
                request.nonceStr = result.getNoncestr();
                request.timeStamp = result.getTimestamp();
                request.sign = result.getSign();
                request.extData = "Sim";
                wxApi.sendReq(request);
              }
            }

            @Override public void onError(Throwable e) {
              app.network.ResponseCallback.showError(e);
            }
          };
          builder.build().execute();
        }
      } else if (alipayToggle.isChecked()) {
        // Alipay counts as installed when some installed activity resolves this URL scheme.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"));
        boolean isInstalledAlipay = intent.resolveActivity(getPackageManager()) != null;
        if (!isInstalledAlipay) {
          ViewUtils.showToastMessage("请先下载安装支付宝");
        } else {
          loadingDialog.show();
          SocoRequest.Builder builder = new SocoRequest.Builder<ScBaseResponse<SocoInsuranceAlipayBean>>();
          builder.listener = SocoSimcardChargeActivity.this;
          builder.withObservable(
              ApiClient.createRepairService().createSimcardAlipayOrder(new SimcardChargePayBody(deviceId, selectedSet.getSetId() + "", "2")));
          builder.callback = new RequestCallback<ScBaseResponse<SocoInsuranceAlipayBean>>() {
            @Override public void dismissDialog() {
              loadingDialog.dismiss();
            }

            @Override public void onSuccess(ScBaseResponse<SocoInsuranceAlipayBean> response) {
              if (response.getData() != null) {
                lastMessage = response.getMessage();
                // The server's sign field holds the order string handed to the pay thread.
                final String orderInfo = response.getData().getSign();
                final a_2 aliRunnable = new a_2(new OrderCallback.AlipayCallback(
                    new OrderCallback(SocoSimcardChargeActivity.this)), orderInfo);
                // 开启一个新线程去支付，防止阻塞界面
                Thread payThread = new Thread(aliRunnable);
                payThread.start();
              }
            }

            @Override public void onError(Throwable e) {
              app.network.ResponseCallback.showError(e);
            }
          };
          builder.build().execute();
        }
      }
    }
  };

  /**
   * The Alipay order of this screen as the pay thread (a_2) reads it: the activity it pays for.
   */
  public static class OrderCallback {
    public final SocoSimcardChargeActivity this$0;

    public OrderCallback(SocoSimcardChargeActivity activity) {
      this.this$0 = activity;
    }

    /** What the pay thread runs for: the order of one OrderCallback. */
    public static class AlipayCallback {
      public final OrderCallback this$1;

      public AlipayCallback(OrderCallback callback) {
        this.this$1 = callback;
      }
    }
  }

  /**
   * 支付宝支付回调
   */
  public static class PayHandler extends Handler {
    public static final int MSG_CHECK_PAY = 0;

    public SocoSimcardChargeActivity activity;

    public PayHandler(SocoSimcardChargeActivity activity) {
      this.activity = activity;
    }

    @Override public void handleMessage(Message msg) {
      // msg.obj must be a Map holding a String under resultStatus; any other message, or a status
      // other than "9000", is ignored.
      if (msg != null && msg.obj instanceof Map) {
        Map<String, Object> pageMap = (Map<String, Object>) msg.obj;
        String status = (String) pageMap.get("resultStatus");
        if (status != null && status.equals("9000")) {
          // Posted after 1000 ms through the activity's own handler, so it runs on the looper of
          // the thread that created the activity.
          activity.payHandler.postDelayed(AppRestartRunnable.OPEN_SIMCARD_LIST, 1000);
        }
      }
    }
  }

  @Override public void onClicked(View v) {
  }
}
