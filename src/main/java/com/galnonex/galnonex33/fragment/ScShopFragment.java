/*
 * Shows a web page in a WebView. It loads the URL stored under "shop_url" in shared preferences,
 * or a built-in default when none is stored. refresh, from ScHomeActivity.Refreshable, reloads the
 * current page.
 */
package com.galnonex.galnonex33.fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.galnonex.lib.utils.SharedPrefsUtils;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.activity.ScHomeActivity;

public class ScShopFragment extends ScBaseFragment implements ScHomeActivity.Refreshable {
    public WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView(@NonNull View rootView) {
        webView = rootView.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false keeps every navigated link loading inside this WebView instead
                // of handing it to another app.
                return false;
            }
        });
        webView.loadUrl(SharedPrefsUtils.prefs.getString("shop_url", "https://shop.example/v2/showcase/homepage?alias=placeholder"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_shop;
    }

    @Override
    public void onViewClicked(View v) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void refresh() {
        // webView is only set in initView, so a refresh before then does nothing.
        if (webView == null) {
            return;
        }
        webView.reload();
    }
}
