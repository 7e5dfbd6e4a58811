/*
 * Presenter for a WebView screen that supplies both its WebChromeClient and its WebViewClient. The
 * chrome client finishes the activity when the page closes its window and answers file-chooser
 * requests with a system image picker. It also settles JavaScript alert and confirm calls without
 * showing any dialog. The view client keeps link navigation inside the same view.
 */
package com.example.overseagrapher.Presenter;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.overseagrapher.Activity.Base.BaseActivity;

import mvp.BasePresenter;
import contract.CommonFaultView;

public class WebViewPresenter extends BasePresenter<CommonFaultView> {
    public BaseActivity activity;

    public WebSettings webSettings;

    public ChooserChromeClient chromeClient = new ChooserChromeClient();
    public WebNavigationClient webViewClient = new WebNavigationClient();

    /**
     * Set by onShowFileChooser to the callback of the latest file request.
     */
    public ValueCallback<Uri[]> filePathCallback;

    public WebViewPresenter(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    public class ChooserChromeClient extends WebChromeClient {

        @Override
        public void onCloseWindow(WebView window) {
            // The activity is finished before the superclass handler runs.
            activity.finish();
            super.onCloseWindow(window);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            WebViewPresenter.this.filePathCallback = filePathCallback;

            // The picker offers only openable image content and is wrapped in a chooser so the
            // user can pick the app. The result returns to the activity under request code 2.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");

            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, intent);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "选择图片");
            System.out.println("-----------调用");
            activity.startActivityForResult(chooserIntent, 2);

            // Returning true tells WebView the request is taken, so it waits for filePathCallback
            // to receive the chosen files or null.
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // The page's alert is not shown, but its script must go on.
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            // No dialog is shown; the page gets "cancel" and its script goes on.
            result.cancel();
            return true;
        }
    }

    public class WebNavigationClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links of the fault pages open in this same view.
            view.loadUrl(url);
            // Returning true after loadUrl stops WebView from also loading the URL itself, so each
            // link loads once.
            return true;
        }
    }

}
