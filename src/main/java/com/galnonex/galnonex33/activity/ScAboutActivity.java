/*
 * Shows the about screen with the app version and lets the user copy one of two contact strings to
 * the clipboard or open a call dialog. initView registers the three clickable views and caches the
 * clipboard service, which onClicked then uses. Each tap is routed by view id.
 */
package com.galnonex.galnonex33.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.dialog.DialogFactory;

import com.galnonex.lib.utils.AppInfo;
import com.galnonex.lib.utils.ViewUtils;
import com.galnonex.galnonex33.R;

import java.text.MessageFormat;

public class ScAboutActivity extends ScBaseActivity {

    public ClipboardManager clipboardManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initView() {
        setClickListeners(R.id.textView_wechat,
                R.id.textView_cooperate,
                R.id.textView_telephone);

        // MessageFormat fills {0} with the version name, so a versionName of "1.2.0" becomes
        // "V1.2.0".
        findViewOfType(R.id.textView_version, TextView.class).setText(MessageFormat.format("V{0}", AppInfo.versionName));

        // getSystemService can return null, which is why each setPrimaryClip call below is
        // guarded.
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public void onClicked(View view) {
        final String label = "Label", wechatPublic = "示例智能", cooperate = "market@company.example", telephone = "400–555–0100";
        ClipData clipData;
        int viewId = view.getId();
        if (viewId == R.id.textView_wechat) {
            clipData = ClipData.newPlainText(label, wechatPublic);
            if (clipboardManager != null) {
                clipboardManager.setPrimaryClip(clipData);
            }
            // The toast appears even when no clipboard service was found and nothing was copied.
            ViewUtils.showToastResource(R.string.copy_wechat_public);
        } else if (viewId == R.id.textView_cooperate) {
            clipData = ClipData.newPlainText(label, cooperate);
            if (clipboardManager != null) {
                clipboardManager.setPrimaryClip(clipData);
            }
            ViewUtils.showToastResource(R.string.copy_email);
        } else if (viewId == R.id.textView_telephone) {
            // The call dialog is built and shown immediately with the fixed number.
            DialogFactory.showCallDialog(this, telephone).show();
        }
    }
}
