/*
 * Dispatches child clicks in the settings list by adapter position, reading and rewriting rows in
 * presenter.settingItems. Rows 2, 3 and 7 open a list dialog. Each dialog's Choose listener sends
 * the pick to the camera, and its Save callback writes the result back at the same index. Rows 4,
 * 5 and 6 toggle a switch by sending the opposite of the stored state, and flip the stored flag
 * only once a response arrives. Rows 9 to 11 open other screens, with row 10 gated on firmware
 * versions. Rows 12 and 13 ask for confirmation before a format or a recovery. Positions without a
 * case, such as 0, 1 and 8, do nothing.
 */
package com.example.overseagrapher.Presenter;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alex.alexswitch.ISwitch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.overseagrapher.Activity.AboutDeviceActivity;
import com.example.overseagrapher.Activity.FirmVersionActivity;
import com.example.overseagrapher.Activity.WifiInfoActivity;
import com.example.overseagrapher.Bean.DeviceInfo;
import com.example.overseagrapher.Bean.SettingItemInfo;
import com.example.overseagrapher.Bean.SettingMultiItemEntity;
import com.example.overseagrapher.DialogFragment.IosAlertDialog;
import com.example.overseagrapher.DialogFragment.IosListDialog;
import com.example.overseagrapher.R;

import java.io.IOException;

import app.ftp.CameraClient;
import camera.CameraService;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import request.RequestBuilder2;
import com.example.overseagrapher.Utils.VersionUtil;

public class SettingItemClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Supplies the activity, settingItems, progressHud and requestHandler that the cases below
     * read and update.
     */
    public final SettingListPresenter presenter;

    public SettingItemClickListener(SettingListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The case numbers are adapter positions, and rows 2 to 7 are also read from and written
        // back to settingItems at the same index.
        switch (position) {
            case 2:
                // Only a click on the row's ConstraintLayout opens the dialog; other child views
                // of the row are ignored.
                if (!(view instanceof ConstraintLayout))
                    return;
                // The row's entity and its info are handed to the listener so that the callback
                // updates these same objects.
                SettingMultiItemEntity recordInfo = presenter.settingItems.get(2);
                SettingItemInfo infoV = recordInfo.getSettingItemInfo();

                // Labels are rebuilt from string resources on each click, and their order fixes
                // the positions the listener sends.
                RecordQualityItems items1 = new RecordQualityItems(this);
                IosListDialog recordQuality = new IosListDialog()
                        .setData(R.string.settingchooserq,
                                items1,
                                new ChooseRecordQualityListener(this, infoV,
                                        recordInfo));
                recordQuality.show(presenter.activity.getSupportFragmentManager(), recordQuality.TAG);
                break;
            case 3:
                if (!(view instanceof ConstraintLayout))
                    return;
                SettingMultiItemEntity timeLapseInfo = presenter.settingItems.get(3);
                SettingItemInfo timeLapse = timeLapseInfo.getSettingItemInfo();
                // Two entries, "3" and "1" followed by the sdcardmin text; ChooseTimeLapseListener
                // sends their positions reversed.
                TimeLapseItems items2 = new TimeLapseItems(this);

                IosListDialog chooseTimeLapse = new IosListDialog()
                        .setData(R.string.settingchoosetl,
                                items2,
                                new ChooseTimeLapseListener(this, timeLapse,
                                        timeLapseInfo));

                chooseTimeLapse.show(presenter.activity.getSupportFragmentManager(),
                        chooseTimeLapse.TAG);

                break;
            case 4:
                // Switch rows react only to a click on the ISwitch itself, not on other parts of
                // the row.
                if (!(view instanceof ISwitch))
                    return;
                final SettingMultiItemEntity balanceInfo = presenter.settingItems.get(4);
                final SettingItemInfo balance = balanceInfo.getSettingItemInfo();

                // The target state is the opposite of the stored flag; for example, a stored true
                // sends false. The request and callback are handed to CameraClient.setFlag.
                CameraClient.setFlag(!balance.getHasChecked(), new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        response.close();
                        // Flips from the stored value rather than from the sent target, and the
                        // response body is not read.
                        balance.setHasChecked(!balance.getHasChecked());
                        balanceInfo.setSettingItemInfo(balance);
                        // The same entity goes back at the same index, and refreshOnUi is then
                        // asked to redraw.
                        presenter.settingItems.set(4, balanceInfo);
                        SettingListPresenter.refreshOnUi(presenter);
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // The camera kept its setting: redraw the row so the switch shows it again.
                        SettingListPresenter.refreshOnUi(presenter);
                    }
                });
                break;
            case 5:
                if (!(view instanceof ISwitch))
                    return;
                final SettingMultiItemEntity voiceInfo = presenter.settingItems.get(5);
                final SettingItemInfo voice = voiceInfo.getSettingItemInfo();
                // Captured before the request so the par value matches the state shown after
                // success: true sends "1" and false sends "0".
                final boolean toSwitchState = !voice.getHasChecked();
                Callback callback = new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        response.close();
                        // The flip happens only here, after a response, so a failed request leaves
                        // the stored flag as it was.
                        voice.setHasChecked(!voice.getHasChecked());
                        voiceInfo.setSettingItemInfo(voice);
                        presenter.settingItems.set(5, voiceInfo);
                        SettingListPresenter.refreshOnUi(presenter);
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // The camera kept its setting: redraw the row so the switch shows it again.
                        SettingListPresenter.refreshOnUi(presenter);
                    }
                };
                RequestBuilder2 voiceRequest = new RequestBuilder2("2040");
                voiceRequest.params.put("par", toSwitchState ? "1" : "0");
                CameraService.client.enqueue(voiceRequest.build(), callback);
                break;
            case 6:
                if (!(view instanceof ISwitch))
                    return;
                final SettingMultiItemEntity infraRedInfo = presenter.settingItems.get(6);
                final SettingItemInfo infraRed = infraRedInfo.getSettingItemInfo();
                // Same pattern as the voice row, with request 2008 and index 6.
                final boolean infraRedToSwitchState = !infraRed.getHasChecked();

                Callback callback2 = new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        response.close();
                        // Flipped only after a response; on failure the flag stays and the row is
                        // just redrawn.
                        infraRed.setHasChecked(!infraRed.getHasChecked());
                        infraRedInfo.setSettingItemInfo(infraRed);
                        presenter.settingItems.set(6, infraRedInfo);
                        SettingListPresenter.refreshOnUi(presenter);
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // The camera kept its setting: redraw the row so the switch shows it again.
                        SettingListPresenter.refreshOnUi(presenter);
                    }
                };
                RequestBuilder2 infraRedRequest = new RequestBuilder2("2008");
                infraRedRequest.params.put("par", infraRedToSwitchState ? "1" : "0");
                CameraService.client.enqueue(infraRedRequest.build(), callback2);
                break;
            case 7:
                if (!(view instanceof ConstraintLayout))
                    return;
                // Three entries, which ChooseVideoQualityListener sends in reverse, so position 0
                // becomes par 2 and position 2 becomes par 0.
                SettingMultiItemEntity videoQualityInfoV = presenter.settingItems.get(7);
                SettingItemInfo videoQuality = videoQualityInfoV.getSettingItemInfo();
                VideoQualityItems items3 = new VideoQualityItems(this);
                IosListDialog chooseQuality = new IosListDialog()
                        .setData(R.string.settingchoosevq,
                                items3,
                                new ChooseVideoQualityListener(this, videoQuality,
                                        videoQualityInfoV));
                chooseQuality.show(presenter.activity.getSupportFragmentManager(), chooseQuality.TAG);
                break;
            case 9:
                // Rows 9 and 11 open their screen directly without sending any request.
                presenter.activity.startActivity2(WifiInfoActivity.class);
                break;
            case 10:
                // A null DeviceInfo shows the settinghasupdatatonewversion message, the same one
                // shown when no newer firmware is reported, and no screen opens.
                DeviceInfo deviceInfo = presenter.requestHandler.getDeviceInfo();
                if (deviceInfo == null) {
                    presenter.progressHud.showMessage(
                            presenter.activity.getStringById(R.string.settinghasupdatatonewversion)
                            .toString());
                    break;
                }
                // The firmware screen opens only when VersionUtil reports the new firmware
                // version as newer than the current one.
                if (VersionUtil.isNewer(deviceInfo.getDeviceFirmVersion(),
                        deviceInfo.getDeviceNewFirmVersion())) {
                    presenter.activity.startActivity2(FirmVersionActivity.class);
                } else presenter.progressHud.showMessage(
                        presenter.activity.getStringById(R.string.settinghasupdatatonewversion)
                        .toString());
                break;
            case 11:
                presenter.activity.startActivity2(AboutDeviceActivity.class);
                break;
            case 12:
                // The confirmation's listener acts only in onNegativeClick, and onPositiveClick
                // sends nothing.
                IosAlertDialog.getInstance().setTexts(
                                presenter.activity.getStringById(R.string.permissionalerttitlre)
                                        .toString(),
                                presenter.activity.getStringById(R.string.settingformatsdcard)
                                        .toString(),
                                presenter.activity.getStringById(R.string.albumacancel).toString(),
                                presenter.activity.getStringById(R.string.dialogconfirm).toString(),
                                new FormatSdcardConfirmListener(this))
                        .show(presenter.activity.getSupportFragmentManager());
                break;
            case 13:
                // Same confirmation flow as row 12, leading to a single recovery request instead
                // of two format requests.
                IosAlertDialog.getInstance().setTexts(
                        presenter.activity.getStringById(R.string.permissionalerttitlre)
                                .toString(),
                        presenter.activity.getStringById(R.string.settingrecovery).toString(),
                        presenter.activity.getStringById(R.string.albumacancel).toString(),
                        presenter.activity.getStringById(R.string.dialogconfirm).toString(),
                        new RecoverySettingsConfirmListener(this))
                        .show(presenter.activity.getSupportFragmentManager());
                break;
        }
    }
}
