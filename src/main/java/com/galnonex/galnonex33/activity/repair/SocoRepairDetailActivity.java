/*
 * Shows one repair work order passed in as the Serializable extra "detail": customer name, phone,
 * car number, problem, up to three photos, a message, a status text and the creation time. Photos
 * load through Glide from the file host, and tapping one hands the shared URI list to a click
 * listener. onBackPressed lets the image watcher keep the back key while it is showing. The cancel
 * and finish views each ask for confirmation in a dialog, then send the order id to cancelRepair
 * or finishRepair, whose results go to RepairDetailFinishCallback or RepairDetailSuccessCallback.
 */
package com.galnonex.galnonex33.activity.repair;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.camera.core.impl.h_2;

import byc.imagewatcher.ImageWatcher;
import byc.imagewatcher.c_2;

import com.branodex.cocoadialog.CocoaDialogActionStyle;
import com.branodex.cocoadialog.CocoaDialogStyle;
import com.bumptech.glide.Glide;
import com.galnonex.lib.network.SocoRequest;
import com.galnonex.lib.utils.DialogItemListener;
import com.galnonex.lib.utils.DialogUtils;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.activity.ScBaseActivity;
import com.galnonex.galnonex33.network.ScBaseResponse;
import com.galnonex.galnonex33.network.bean.SocoRepairDetailBean;
import com.galnonex.galnonex33.network.body.RepairBody;
import com.galnonex.galnonex33.ui.ScTitleBar;

import java.io.Serializable;
import java.util.ArrayList;

import app.network.Hosts;
import app.network.RepairApiClient;

import app.repair.callback.FirstImageClickListener;
import app.repair.callback.RepairDetailFinishCallback;
import app.repair.callback.RepairDetailSuccessCallback;
import app.repair.callback.SecondImageClickListener;
import app.repair.callback.ThirdImageClickListener;

import app.ui2.ViewTaskRunnable;

public class SocoRepairDetailActivity extends ScBaseActivity {

    public static final int DEFAULT_INDEX = 0;
    public TextView nameView;
    public TextView mobileView;
    public TextView frameNumView;
    public TextView problemView;
    public TextView photoTagView;
    public TextView infoView;
    public TextView stateView;
    public TextView timeView;
    public TextView cancelView;
    public TextView finishView;
    public LinearLayout photoLayout;
    /**
     * Three slots that match the bean's three photo fields: slot 0 shows getRepairImg1, slot 1
     * shows getRepairImg2 and slot 2 shows getRepairImg3.
     */
    public ImageView[] photoViews = new ImageView[3];
    /**
     * Set only when the intent extra is a SocoRepairDetailBean; the cancel and finish
     * confirmations read its id.
     */
    public SocoRepairDetailBean detailBean;
    /**
     * Assigned once in initView and read by onBackPressed.
     */
    public c_2 imageWatcherHelper;

    @Override
    public int getLayoutId() {
        return R.layout.activity_repair_detail;
    }

    @Override
    public void initView() {

        ScTitleBar titleBar = findViewById(R.id.titleBar);
        // A colour value of 0 is fully transparent, so the screen background shows through the
        // title bar.
        titleBar.getContainer().setBackgroundColor(0);
        ((ImageView) titleBar.findViewById(R.id.back)).setColorFilter(this.getResources().getColor(R.color.black_222d33));

        cancelView = findViewById(R.id.cancel);
        finishView = findViewById(R.id.finish);

        nameView = findViewById(R.id.name);
        mobileView = findViewById(R.id.mobile);
        frameNumView = findViewById(R.id.frameNum);
        problemView = findViewById(R.id.problem);
        photoTagView = findViewById(R.id.photoTag);
        infoView = findViewById(R.id.info);
        stateView = findViewById(R.id.state);
        timeView = findViewById(R.id.time);
        photoLayout = findViewById(R.id.photoLayout);

        cancelView.setOnClickListener(this);
        finishView.setOnClickListener(this);

        photoViews[0] = findViewById(R.id.photo0);
        photoViews[1] = findViewById(R.id.photo1);
        photoViews[2] = findViewById(R.id.photo2);

        h_2 loader = new h_2(this);
        c_2 watcherHelper = new c_2(this);
        watcherHelper.d = loader;
        watcherHelper.e = 0;
        watcherHelper.f = R.mipmap.error_picture;
        watcherHelper.g = new ImageWatcher.n_2() {};
        imageWatcherHelper = watcherHelper;

        // View.post queues ViewTaskRunnable on the main thread, so it runs after initView has
        // returned rather than inside it.
        photoViews[0].post(new ViewTaskRunnable(this));

        Intent intent = getIntent();
        if (intent != null) {
            Serializable serializable = intent.getSerializableExtra("detail");
            // instanceof is false for a null extra too, so a missing or wrongly typed extra leaves
            // every text blank and detailBean null.
            if (serializable instanceof SocoRepairDetailBean) {
                SocoRepairDetailBean repairDetailBean = (SocoRepairDetailBean) serializable;
                detailBean = repairDetailBean;
                nameView.setText(detailBean.getUserName());
                mobileView.setText(detailBean.getUserPhone());
                frameNumView.setText(detailBean.getCarNumber());
                problemView.setText(detailBean.getProblemState());

                String[] photoUrls = new String[3];
                photoUrls[0] = Hosts.INSTANCE.fileBaseUrl + detailBean.getRepairImg1();
                photoUrls[1] = Hosts.INSTANCE.fileBaseUrl + detailBean.getRepairImg2();
                photoUrls[2] = Hosts.INSTANCE.fileBaseUrl + detailBean.getRepairImg3();
                // imageList is built once and shared by all three click listeners, so each of them
                // gets the same ordered list of up to three URIs.
                ArrayList<Uri> imageList = new ArrayList<>();
                for (String pic : photoUrls) {
                    if (!TextUtils.isEmpty(pic)) {
                        Uri uri = null;
                        try {
                            // A string that Uri.parse rejects is dropped from the list rather than
                            // stopping the screen.
                            uri = Uri.parse(pic);
                        } catch (Exception ignored) {

                        }
                        if (uri != null) {
                            imageList.add(uri);
                        }
                    }
                }
                // Each picNNShow flag starts true and is cleared when its photo path is non-empty,
                // and the photo label and row are hidden only when all three stay true. For
                // example, with only image 2 present, pic02Show becomes false and the row stays
                // visible with one loaded photo.
                boolean pic01Show = true;
                // The raw path is tested here, not the joined URL, so an empty path leaves its
                // slot with no image and no click listener.
                if (!TextUtils.isEmpty(detailBean.getRepairImg1())) {
                    Glide.with(this)
                            .load(Hosts.INSTANCE.fileBaseUrl + detailBean.getRepairImg1())
                            .into(photoViews[0]);
                    photoViews[0].setOnClickListener(new FirstImageClickListener(this, imageList));
                    pic01Show = false;
                }
                boolean pic02Show = true;
                if (!TextUtils.isEmpty(detailBean.getRepairImg2())) {
                    Glide.with(this)
                            .load(Hosts.INSTANCE.fileBaseUrl + detailBean.getRepairImg2())
                            .into(photoViews[1]);
                    photoViews[1].setOnClickListener(new SecondImageClickListener(this, imageList));
                    pic02Show = false;
                }
                boolean pic03Show = true;
                if (!TextUtils.isEmpty(detailBean.getRepairImg3())) {
                    Glide.with(this)
                            .load(Hosts.INSTANCE.fileBaseUrl + detailBean.getRepairImg3())
                            .into(photoViews[2]);
                    photoViews[2].setOnClickListener(new ThirdImageClickListener(this, imageList));
                    pic03Show = false;
                }
                if (pic01Show && pic02Show && pic03Show) {
                    photoTagView.setVisibility(View.GONE);
                    photoLayout.setVisibility(View.GONE);
                }
                infoView.setText(detailBean.getMessage());
                int state = -1;
                String stateString = "";
                // The server status is a string. "0" to "4" map to the same numbers, and any other
                // value, null included, leaves state at -1 and the status text empty.
                String repairStatus = detailBean.getRepairStatus();
                if (repairStatus != null) {
                    switch (repairStatus) {
                        case "0":
                            state = 0;
                            break;
                        case "1":
                            state = 1;
                            break;
                        case "2":
                            state = 2;
                            break;
                        case "3":
                            state = 3;
                            break;
                        case "4":
                            state = 4;
                            break;
                    }
                }
                if (state == 0) {
                    stateString = "已提交，待派单";
                } else if (state == 1) {
                    stateString = "已派单处理中";
                } else if (state == 2) {
                    stateString = "已取消";
                } else if (state == 3) {
                    stateString = "已处理";
                } else if (state == 4) {
                    stateString = "已完成";
                }
                // stateString is still empty for an unknown status, which clears the status view.
                stateView.setText(stateString);
                timeView.setText(detailBean.getCreateTime());
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (imageWatcherHelper != null) {
            ImageWatcher watcher = imageWatcherHelper.c;
            // the image watcher takes the back press while it is shown or animating
            if (watcher != null && !watcher.M
                    && (watcher.s || watcher.d != null && watcher.getVisibility() == View.VISIBLE && watcher.e())) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onClicked(View v) {
        // View does not override equals, so this compares identity, and only the two registered
        // action views reach a branch.
        if (v.equals(cancelView)) {
            String mTitle = getString(R.string.warm_tips);
            String mContent = getString(R.string.confirm_cancel_work_order);
            String mCancel = getString(R.string.cancel);
            String mOK = getString(R.string.ok);
            // The callback holds the request so nothing is sent until the user confirms in the
            // dialog.
            DialogUtils.DialogCallback cancelCallback = new DialogUtils.DialogCallback() {
                @Override
                public void onConfirm() {
                    RepairBody body = new RepairBody();
                    // The order id from detailBean is sent as a string built by concatenation.
                    body.setRepairId("" + detailBean.getId());
                    SocoRequest.Builder<ScBaseResponse<Boolean>> builder = new SocoRequest.Builder<>();
                    builder.listener = SocoRepairDetailActivity.this;
                    builder.withObservable(RepairApiClient.createRepairService().cancelRepair(body));
                    builder.callback = new RepairDetailFinishCallback(SocoRepairDetailActivity.this);
                    SocoRequest<ScBaseResponse<Boolean>> request = builder.build();
                    request.execute();
                }

                @Override
                public void onCancel() {

                }
            };
            // The title and message are set only when their strings are non-empty. The two actions
            // share one callback and differ only in the index, 0 or 1, given to
            // DialogItemListener.
            com.branodex.cocoadialog.CocoaDialog.Builder dialogBuilder = new com.branodex.cocoadialog.CocoaDialog.Builder(this, CocoaDialogStyle.alert);
            if (!TextUtils.isEmpty(mTitle)) {
                dialogBuilder.h = mTitle;
            }
            if (!TextUtils.isEmpty(mContent)) {
                dialogBuilder.i = mContent;
            }
            dialogBuilder.a(mCancel, CocoaDialogActionStyle.cancel, new DialogItemListener(cancelCallback, 0));
            dialogBuilder.a(mOK, CocoaDialogActionStyle.normal, new DialogItemListener(cancelCallback, 1));
            Dialog dialog = dialogBuilder.b();
            // Showing a dialog on an activity that is finishing or destroyed fails because its
            // window is gone, so the dialog is shown only while the activity is alive.
            if (!isFinishing() && !isDestroyed()) {
                dialog.show();
            }
        } else if (v.equals(finishView)) {
            String mTitle = getString(R.string.warm_tips);
            String mContent = getString(R.string.confirm_close_work_order);
            String mCancel = getString(R.string.cancel);
            String mOK = getString(R.string.ok);
            // Same confirmation flow as cancel, but confirming calls finishRepair with an Integer
            // payload and reports to RepairDetailSuccessCallback.
            DialogUtils.DialogCallback finishCallback = new DialogUtils.DialogCallback() {
                @Override
                public void onConfirm() {
                    RepairBody body = new RepairBody();
                    // The same order id is converted to a string in the same way as in the cancel
                    // branch.
                    body.setRepairId("" + detailBean.getId());
                    SocoRequest.Builder<ScBaseResponse<Integer>> builder = new SocoRequest.Builder<>();
                    builder.listener = SocoRepairDetailActivity.this;
                    builder.withObservable(RepairApiClient.createRepairService().finishRepair(body));
                    builder.callback = new RepairDetailSuccessCallback(SocoRepairDetailActivity.this);
                    SocoRequest<ScBaseResponse<Integer>> request = builder.build();
                    request.execute();
                }

                @Override
                public void onCancel() {

                }
            };
            com.branodex.cocoadialog.CocoaDialog.Builder dialogBuilder = new com.branodex.cocoadialog.CocoaDialog.Builder(this, CocoaDialogStyle.alert);
            if (!TextUtils.isEmpty(mTitle)) {
                dialogBuilder.h = mTitle;
            }
            if (!TextUtils.isEmpty(mContent)) {
                dialogBuilder.i = mContent;
            }
            dialogBuilder.a(mCancel, CocoaDialogActionStyle.cancel, new DialogItemListener(finishCallback, 0));
            dialogBuilder.a(mOK, CocoaDialogActionStyle.normal, new DialogItemListener(finishCallback, 1));
            Dialog dialog = dialogBuilder.b();
            if (!isFinishing() && !isDestroyed()) {
                dialog.show();
            }
        }
    }

}
