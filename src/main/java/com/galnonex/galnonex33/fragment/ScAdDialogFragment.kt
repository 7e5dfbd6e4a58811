/*
 * Shows a shop ad as a full-screen dialog built from two drawables the caller has already loaded,
 * and opens ad links. The drawables exist only on an instance made with the three-argument
 * constructor. When the system rebuilds the fragment through the empty constructor they are unset,
 * so onCreate dismisses it and onCreateView returns no view before touching them. openUrl asks for
 * confirmation when a link points to either of two store hosts and a matching store app is
 * installed; otherwise it hands the link to any app that views it.
 */
package com.galnonex.galnonex33.fragment

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.galnonex.lib.activity.ClickHandler
import com.galnonex.lib.utils.FileUtils
import com.galnonex.lib.utils.getAppContext
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.network.bean.ScShopAdBean
import app.dialog.DialogFactory

class ScAdDialogFragment() : DialogFragment() {
    /**
     * Set only by the secondary constructor; reading any of these three on a rebuilt instance
     * would throw, which the savedInstanceState checks avoid.
     */
    lateinit var mBean: ScShopAdBean
    lateinit var imageDrawable: Drawable
    lateinit var closeDrawable: Drawable

    constructor(mBean: ScShopAdBean, imageDrawable: Drawable, closeDrawable: Drawable) : this() {
        this.mBean = mBean
        this.imageDrawable = imageDrawable
        this.closeDrawable = closeDrawable
    }

    companion object {
        /**
         * The host test is a substring match on the authority. When the first store app is
         * installed it wins even for a link to the other host, and the listener gets the url, the
         * context and 0 or 1 for which app was found. Only the confirm button has a listener.
         */
        fun openUrl(context: Context, url: String) {
            Uri.parse(url).apply {
                if (authority?.contains("tmall.com") == true || authority?.contains("taobao.com") == true) {
                    val msg: String
                    if (FileUtils.isPackageInstalled(getAppContext(), "com.taobao.taobao")) {
                        msg = "即将跳转到淘宝"
                        DialogFactory.showMessageDialog(context,
                            msg,
                            null,
                            "取消",
                            null,
                            "确定",
                            UrlActionListener(url, context, 0)).show()
                    } else if (FileUtils.isPackageInstalled(getAppContext(), "com.tmall.wireless")) {
                        msg = "即将跳转到天猫"
                        DialogFactory.showMessageDialog(context,
                            msg,
                            null,
                            "取消",
                            null,
                            "确定",
                            UrlActionListener(url, context, 1)).show()
                    } else {
                        // Neither store app is installed, so the store link opens like any other.
                        context.startActivity(Intent(Intent.ACTION_VIEW, this))
                    }
                } else
                    context.startActivity(Intent(Intent.ACTION_VIEW, this))
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomDialogFragment)
        // A dialog the system rebuilds has lost its pictures; the rebuilt home asks for the ad again.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // A rebuilt instance gets no view, matching the dismiss in onCreate.
        if (savedInstanceState != null) return null
        val view = inflater.inflate(R.layout.fragment_shop_ad, container, false)
        // Tapping the area around the picture dismisses; the close button uses the same listener
        // class with code 1.
        view.setOnClickListener(DismissClickListener(this, 0))
        val imageView = view.findViewById<ImageView>(R.id.imageView_content)

        val layoutParams = imageView.layoutParams
        // Example: on a 1080 by 2340 pixel screen the picture box becomes 972 by 1638 pixels.
        layoutParams.width = imageView.resources.displayMetrics.widthPixels * 9 / 10
        layoutParams.height = imageView.resources.displayMetrics.heightPixels * 7 / 10
        imageView.requestLayout()
        Glide.with(imageView.context).load(imageDrawable).into(imageView)
        imageView.setOnClickListener(ClickHandler(imageView, this))


        val closeView = view.findViewById<ImageView>(R.id.imageView_close)
        Glide.with(closeView.context).load(closeDrawable).into(closeView)
        closeView.setOnClickListener(DismissClickListener(this, 1))
        return view
    }



    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()

        // setLayout(-1, -1) is MATCH_PARENT in both directions, so the window covers the screen
        // and the view centers its picture on it.
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.window?.apply {
            setGravity(Gravity.CENTER)
            setLayout(-1, -1)
            setNavigationBarColor(-1)
        }
    }
}
