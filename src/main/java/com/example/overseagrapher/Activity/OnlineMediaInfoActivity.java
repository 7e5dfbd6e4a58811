/*
 * Shows the details of one media item passed in the launch intent, with a photo or media title and
 * the rows of the info layout. initView reads the item, stores it on the presenter and then writes
 * each row through presenter.getView(). The getters below return the bound text views, so the rows
 * can only be written once those fields are set. The item's type decides which rows get text and
 * which are hidden. When wifi drops while this screen is on top, a confirm dialog closes every
 * activity in the stack.
 */
package com.example.overseagrapher.Activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.example.overseagrapher.Activity.Base.BaseTitleActivity;
import com.example.overseagrapher.Activity.Base.BaseWifiActivity;
import com.example.overseagrapher.Bean.MediaDataInfo;
import com.example.overseagrapher.DialogFragment.IosSureDialog;
import com.example.overseagrapher.Presenter.MediaInfoPresenter;
import com.example.overseagrapher.R;

import mvp.BasePresenter;

import contract.MediaInfoView;

public class OnlineMediaInfoActivity extends BaseTitleActivity<MediaInfoView, MediaInfoPresenter> implements MediaInfoView, BaseWifiActivity.WifiStateListener {

    @BindView(R.id.activity_media_info_textview_01)
    public TextView activity_media_info_textview_01;

    @BindView(R.id.activity_media_info_textview_02)
    public TextView activity_media_info_textview_02;

    @BindView(R.id.activity_media_info_textview_03)
    public TextView activity_media_info_textview_03;

    @BindView(R.id.activity_media_info_textview_04)
    public TextView activity_media_info_textview_04;

    @BindView(R.id.activity_media_info_textvie_mm)
    public TextView activity_media_info_textvie_mm;

    @BindView(R.id.activity_media_info_textvie_mt)
    public TextView activity_media_info_textvie_mt;

    @BindView(R.id.activity_media_info_textvie_di)
    public TextView activity_media_info_textvie_di;

    @BindView(R.id.activity_media_info_textvie_dr)
    public TextView activity_media_info_textvie_dr;

    @Override
    public void initView() {
        super.initView();

        // Precondition: the intent carries a bundle extra under "DATAS" holding a MediaDataInfo
        // parcelable under the same key; if either is absent, this line or the type check below
        // throws NullPointerException.
        MediaDataInfo mediaInfo  = getIntent().getBundleExtra("DATAS").getParcelable("DATAS");

        // Only the exact string "photo" gets the photo title; "emr", "loop" and any other type get
        // the media title.
        if (mediaInfo.type.equals("photo")) {
            setTitleBar(R.drawable.back_b_icon, getResources().getString(R.string.mediainfophotoinfo), false, R.color.locl_album_text_color_01, 0, false, "", R.color.locl_album_text_color_02, 0);
        } else {
            setTitleBar(R.drawable.back_b_icon, getResources().getString(R.string.mediainfomediainfo), false, R.color.locl_album_text_color_01, 0, false, "", R.color.locl_album_text_color_02, 0);
        }

        // formatTime and buildInfoText are given presenter.mediaInfo, so the item is stored on the
        // presenter before the switch. Example: type "loop" puts the mediainfolr string in the
        // mode row, the formatted startTime in the time row, the buildInfoText result in the info
        // row and originPath in the path row.
        MediaInfoPresenter presenter = presenter4;
        presenter.mediaInfo = mediaInfo;
        String type = presenter.mediaInfo.type;
        switch (type) {
            // The emr and loop cases differ only in the mode label string; both clear isDetailed
            // and fill all four value rows.
            case "emr":
                presenter.isDetailed = false;
                presenter.getView().getTextViewMm().setText(presenter.context.getResources().getString(R.string.mediainfoev));
                presenter.getView().getTextViewMt().setText(presenter.formatTime(presenter.mediaInfo.startTime));
                presenter.getView().getTextViewDi().setText(presenter.buildInfoText(presenter.mediaInfo));
                presenter.getView().getTextViewDr().setText(presenter.mediaInfo.originPath);
                break;
            case "loop":
                presenter.isDetailed = false;
                presenter.getView().getTextViewMm().setText(presenter.context.getResources().getString(R.string.mediainfolr));
                presenter.getView().getTextViewMt().setText(presenter.formatTime(presenter.mediaInfo.startTime));
                presenter.getView().getTextViewDi().setText(presenter.buildInfoText(presenter.mediaInfo));
                presenter.getView().getTextViewDr().setText(presenter.mediaInfo.originPath);
                break;
            case "photo":
                // Photos have no mode or origin path rows
                presenter.isDetailed = true;
                // Hides textview_01, textview_04 and the mode and path rows; only the time and
                // info rows receive text.
                presenter.getView().getTextView01().setVisibility(View.GONE);
                presenter.getView().getTextViewMm().setVisibility(View.GONE);
                presenter.getView().getTextView04().setVisibility(View.GONE);
                presenter.getView().getTextViewDr().setVisibility(View.GONE);
                presenter.getView().getTextViewMt().setText(presenter.formatTime(presenter.mediaInfo.startTime));
                presenter.getView().getTextViewDi().setText(presenter.buildInfoText(presenter.mediaInfo));
                break;
            // Unknown types leave every row as the layout defines it and leave isDetailed
            // unchanged.
            default:
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_media_info;
    }

    @Override
    public TextView getTextViewMm() {
        return activity_media_info_textvie_mm;
    }

    @Override
    public TextView getTextViewMt() {
        return activity_media_info_textvie_mt;
    }

    @Override
    public TextView getTextViewDi() {
        return activity_media_info_textvie_di;
    }

    @Override
    public TextView getTextViewDr() {
        return activity_media_info_textvie_dr;
    }

    @Override
    public TextView getTextView04() {
        return activity_media_info_textview_04;
    }

    @Override
    public TextView getTextView01() {
        return activity_media_info_textview_01;
    }

    @Override
    public BasePresenter createPresenter() {
        return new MediaInfoPresenter(this);
    }

    @Override
    public void onWifiDisconnected() {
        // The dialog appears only while this activity is the top of activityStack, so nothing is
        // shown while another screen covers this one.
        if (activityStack.isTopActivity(this)) {
            IosSureDialog.getInstance().setResIds(R.string.permissionalerttitlre, R.string.dialogwifidisconnect, R.string.dialogconfirm, new IosSureDialog.IosSureDialogCallback() {
                @Override
                public void onConfirm(IosSureDialog dialog) {
                    activityStack.finishAll();
                }
            }).show(getSupportFragmentManager());
        }
    }

    /**
     * Connect and password-error events need no action on this screen.
     */
    @Override
    public void onWifiConnected(String wifiName) {

    }

    @Override
    public void onPasswordError() {

    }
}
