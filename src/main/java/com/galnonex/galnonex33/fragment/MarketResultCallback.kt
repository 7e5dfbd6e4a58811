/*
 * Handles two outcomes for the home screen: a storage-permission result and a dialog button tap.
 * The permission callback opens PreMainActivity only when both write and read external storage are
 * granted; a missing or false entry does nothing. The button handler sends a VIEW intent for this
 * app's store listing, and shows a short toast when no installed app can handle it.
 */
package com.galnonex.galnonex33.fragment

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import com.branodex.cocoadialog.CocoaDialog
import com.example.overseagrapher.Activity.PreMainActivity
import com.galnonex.lib.ui.DialogBuilder
import com.galnonex.lib.utils.AppInfo

class MarketResultCallback(private val homeFragment: ScHomeFragment, type: Int) : ActivityResultCallback<Map<String, Boolean>>,
    DialogBuilder.OnButtonClickListener {

    override fun onActivityResult(result: Map<String, Boolean>) {
        if (result != null &&
            result[Manifest.permission.WRITE_EXTERNAL_STORAGE] == true &&
            result[Manifest.permission.READ_EXTERNAL_STORAGE] == true
        ) {
            homeFragment.launchActivity(PreMainActivity::class.java)
        }
    }

    override fun onButtonClick(dialog: CocoaDialog, index: Int) {
        val activity: Context? = homeFragment.activity
        try {
            // The package name comes from AppInfo.application, so the store page opened is this app's
            // own.
            val uri = Uri.parse("market://details?id=" + AppInfo.application.packageName)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity!!.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            Toast.makeText(
                activity,
                "\u60a8\u7684\u624b\u673a\u6ca1\u6709\u5b89\u88c5Android\u5e94\u7528\u5e02\u573a",
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
