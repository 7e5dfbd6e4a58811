/*
 * Shows a help page for common faults in a WebView, driven by a WebViewPresenter that holds the
 * settings, the clients and a pending file callback. initView configures the web view through the
 * presenter and picks the page to load from AppState.cameraConnected. onActivityResult completes a
 * file chooser request whose callback the presenter holds. onWifiDisconnected reacts to the loss
 * of the Wi-Fi link reported through the base class listener.
 */
package com.example.overseagrapher.Activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import butterknife.BindView;

import com.example.overseagrapher.Activity.Base.BaseWifiActivity;
import com.example.overseagrapher.Activity.Base.BaseWifiAndTitleActivity;
import com.example.overseagrapher.DialogFragment.IosSureDialog;
import com.example.overseagrapher.Presenter.WebViewPresenter;
import com.example.overseagrapher.R;

import state.AppState;

import mvp.BasePresenter;

import contract.CommonFaultView;

public class CommonFaultActivity extends BaseWifiAndTitleActivity<CommonFaultView, WebViewPresenter> implements CommonFaultView, BaseWifiActivity.WifiStateListener {

    @BindView(R.id.activity_common_fault_wbv)
    public WebView activity_common_fault_wbv;

    @Override
    public BasePresenter createPresenter() {
        return new WebViewPresenter(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_common_fault;
    }

    @Override
    public void initView() {
        super.initView();
        updateTitleBar(R.drawable.back_b_icon,this.getResources().getString(R.string.commontitle),false,R.color.media_info_text_color_02,0, false,"", R.color.white,0);
        // createPresenter builds a WebViewPresenter, so this cast holds as long as that method is
        // unchanged. The settings object is fetched once and cached on the presenter.
        WebViewPresenter webViewPresenter = (WebViewPresenter) presenter;
        if (webViewPresenter.webSettings == null) {
            webViewPresenter.webSettings = webViewPresenter.getView().getWebView().getSettings();
        }
        webViewPresenter.webSettings.setJavaScriptEnabled(true);
        webViewPresenter.webSettings.setUseWideViewPort(true);
        webViewPresenter.webSettings.setLoadWithOverviewMode(true);
        webViewPresenter.webSettings.setSupportZoom(true);
        webViewPresenter.webSettings.setBuiltInZoomControls(true);
        webViewPresenter.webSettings.setDisplayZoomControls(false);
        webViewPresenter.getView().getWebView().setWebChromeClient(webViewPresenter.chromeClient);
        webViewPresenter.getView().getWebView().setWebViewClient(webViewPresenter.webViewClient);
        // With the camera connected, the bundled asset page is loaded; otherwise the remote
        // instructions page is requested over the network.
        if (AppState.cameraConnected) {
            webViewPresenter.getView().getWebView().loadUrl("file:///android_asset/commonfault.html");
        } else {
            webViewPresenter.getView().getWebView().loadUrl("http://document.vendor.example:6020/html/instructions/recorder");
        }
    }

    @Override
    public WebView getWebView(){
        return activity_common_fault_wbv;
    }

    @Override
    public void onWifiConnected(String ssid) {

    }

    @Override
    public void onWifiDisconnected() {
        // The dialog appears only while the camera is marked connected and this screen is in
        // front, so a background instance stays silent. Confirming the dialog closes every
        // activity in the stack.
        if (AppState.cameraConnected && activityStack.isTopActivity(this)) {
            IosSureDialog.getInstance().setResIds(R.string.permissionalerttitlre,R.string.dialogwifidisconnect,R.string.dialogconfirm, new IosSureDialog.IosSureDialogCallback() {
                @Override
                public void onConfirm(IosSureDialog iosSureDialog) {
                    activityStack.finishAllActivities();
                }
            }).show(getSupportFragmentManager());
        }
    }

    @Override
    public void onPasswordError() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        WebViewPresenter webViewPresenter = (WebViewPresenter) presenter;
        // Hands the file picked for the page's file input back to the web view
        if (requestCode == 2 && webViewPresenter.filePathCallback != null) {
            Uri result;
            // A cancelled pick and a result with no data both give a null result.
            if (data != null && resultCode == RESULT_OK) {
                result = data.getData();
            } else {
                result = null;
            }
            System.out.println("-----------\u754c\u9762\u6267\u884c\u4e86\u56de\u8c03" + (result == null));
            // The callback is answered either way, with one Uri or with an empty array. It is then
            // cleared so a later result with code 2 cannot deliver to it again.
            if (result != null) {
                webViewPresenter.filePathCallback.onReceiveValue(new Uri[]{result});
            } else {
                webViewPresenter.filePathCallback.onReceiveValue(new Uri[0]);
            }
            webViewPresenter.filePathCallback = null;
        }
        // The superclass still sees every result, including code 2.
        super.onActivityResult(requestCode,resultCode,data);
    }
}
