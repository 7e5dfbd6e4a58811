/*
 * Runs one of three actions when a dialog button is tapped, chosen by the id passed at
 * construction rather than by the button index.
 */
package com.galnonex.galnonex33.fragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.branodex.cocoadialog.CocoaDialog
import com.galnonex.lib.ui.DialogBuilder

class UrlActionListener(private val url: String, private val context: Context, private val id: Int) : DialogBuilder.OnButtonClickListener {

    override fun onButtonClick(dialog: CocoaDialog, which: Int) {
        when (id) {
            0 -> {
                with(Intent()) {
                    action = "android.intent.action.VIEW"
                    data = Uri.parse(url)
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    // Targets one fixed activity of a fixed package, so the URL opens only in that
                    // app.
                    setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity")
                    context.startActivity(this)
                }
            }
            1 -> {
                with(Intent()) {
                    action = "android.intent.action.VIEW"
                    data =
                        Uri.parse("tmall://tmallclient/?{\"action\":\"item:id=${Uri.parse(url).getQueryParameter("id")}\"}")
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(this)
                }
            }
            else -> {
                // ACTION_DIAL opens the dialer with url as the number, without placing the call.
                context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$url")))
            }
        }
    }
}
