/*
 * Shared, stateless click handler that opens ScWebViewActivity with the URL from the shop_url
 * preference, or a built-in default when none is stored, and with intent_key3 set to true.
 */
package com.galnonex.galnonex33.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galnonex.lib.utils.SharedPrefsUtils;

public final class ShopClickListener implements View.OnClickListener {

    public static final ShopClickListener INSTANCE = new ShopClickListener();

    @Override
    public void onClick(View v) {
        // It uses the clicked view's own context, so the listener holds no activity reference.
        Context context = v.getContext();
        context.startActivity(new Intent(context, ScWebViewActivity.class)
                .putExtra("intent_key1", SharedPrefsUtils.prefs.getString("shop_url",
                        "https://shop.example/v2/showcase/homepage?alias=example"))
                .putExtra("intent_key3", true));
    }
}
