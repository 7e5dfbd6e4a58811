/*
 * Loads the URL from the "intent_key0" extra into the WebView and puts the "intent_key1" extra
 * into the title bar; with no intent, both are treated as null. An empty or missing URL leaves the
 * WebView unloaded, and an empty title leaves the title bar's own text. Checked changes on the
 * toggle button go to a CheckedChangeListener bound to this activity.
 */
package com.galnonex.galnonex33.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ToggleButton;

import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.ui.ScTitleBar;

public class ScPolicyActivity extends ScBaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_policy;
    }

    @Override
    public void initView() {
        String url;
        String title;
        Intent intent = this.getIntent();
        if(intent != null) {
            url = intent.getStringExtra("intent_key0");
            title = intent.getStringExtra("intent_key1");
        }
        else {
            title = null;
            url = null;
        }

        if(!TextUtils.isEmpty(url)) {
            WebView webView = this.findViewOfType(R.id.webView, WebView.class);
            webView.loadUrl(url);
        }
        else {
            if(!TextUtils.isEmpty(null)) {
                WebView webView = this.findViewOfType(R.id.webView, WebView.class);
                webView.loadUrl(null);
            }
        }

        if(!TextUtils.isEmpty(title)) {
            this.findViewOfType(2131363406, ScTitleBar.class).setTitleStr(title);
        }
        else {
            if(!TextUtils.isEmpty(null)) {
                this.findViewOfType(2131363406, ScTitleBar.class).setTitleStr(null);
            }
        }

        // The listener is attached whether or not any extras were present.
        this.findViewOfType(R.id.toggleButton, ToggleButton.class).setOnCheckedChangeListener(new CheckedChangeListener(this));
    }

    @Override
    public void onClicked(View v) {
    }
}
