/*
 * Generic web page screen. It loads the URL from extra "intent_key1" into a JavaScript-enabled
 * WebView that keeps link navigation inside itself. The title bar shows extra "intent_key0" or,
 * when that is empty, each loaded page's title, and its close button is hidden when "intent_key3"
 * is true. Back steps through the WebView's history before leaving the screen.
 */
package com.galnonex.galnonex33.activity;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.ui.ScTitleBar;

public class ScWebViewActivity extends ScBaseActivity {

    public WebView webView;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void initView() {
        showMask();
        // Without an intent the mask is shown and nothing is loaded.
        if (getIntent() == null) return;

        webView = findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        ///设置WebView是否支持ja vaScript脚本运行。取值：true为支持；false为不支持。
        webSettings.setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // 使用自己的WebView组件来响应Url加载事件，而不是使用默认浏览器器加载页面
                return false;
            }
        });
        String webViewTile = getIntent().getStringExtra("intent_key0");
        // The title-tracking client is installed only when no fixed title is given, so a supplied
        // title is never replaced by page titles.
        if (TextUtils.isEmpty(webViewTile)) {
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    findViewOfType(R.id.titleBar,ScTitleBar.class).setTitleStr(title);

                }
            });
        }else{
            findViewOfType(R.id.titleBar,ScTitleBar.class).setTitleStr(webViewTile);
        }

        // Loading starts after both clients are set, so even the first page's links and title go
        // through them.
        webView.loadUrl(getIntent().getStringExtra("intent_key1"));
        boolean isHideClose=getIntent().getBooleanExtra("intent_key3",false);
        if(isHideClose){
            findViewOfType(R.id.titleBar,ScTitleBar.class).hideClose();
        }
    }

    @Override
    public void onBackPressed() {
        // The activity closes only once the WebView has no earlier page to return to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void onClicked(View v) {

    }
}
