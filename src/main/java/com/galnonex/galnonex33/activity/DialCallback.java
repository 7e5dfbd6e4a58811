/*
 * Dialog callback whose confirm opens the phone dialer with a fixed number filled in, started from
 * the ImeiDialogListener's activity; ACTION_DIAL places no call by itself, and cancel does
 * nothing.
 */
package com.galnonex.galnonex33.activity;

import android.content.Intent;
import android.net.Uri;

import com.galnonex.lib.utils.DialogUtils.DialogCallback;

public class DialCallback implements DialogCallback {

    public final ImeiDialogListener listener;

    public DialCallback(ImeiDialogListener listener) {
        this.listener = listener;

    }

    @Override
    public void onConfirm() {
        // 打开拨号界面
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
        listener.activity.startActivity(intent);
    }

    @Override
    public void onCancel() {

    }
}
