/*
 * Routes three callback interfaces through one class, and the constructor decides which activity
 * and payload it carries. The splash constructor serves onViewInflated, which wires the agreement
 * dialog's buttons and links. The share-target constructor serves onButtonClick, which sends a
 * share request for a user. The list constructor serves onItemChildClick, which hands the tap back
 * to the list activity. Each callback casts owner and payload to its own constructor's types, so
 * using an instance built by another constructor throws ClassCastException.
 */
package com.galnonex.galnonex33.activity

import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.branodex.cocoadialog.CocoaDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galnonex.lib.ui.ClickableColorSpan
import com.galnonex.lib.ui.DialogBuilder
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.social.bean.ScSocialUserInfoBean
import com.galnonex.galnonex33.util.createRequest
import com.galnonex.galnonex33.util.getSharedInstance
import com.galnonex.galnonex33.util.withCallbacks

class ActivityCallbackListener : BaseQuickAdapter.OnItemChildClickListener,
    DialogBuilder.OnButtonClickListener, DialogBuilder.OnViewInflatedListener {
    /**
     * Both fields are untyped: owner is the activity and payload is its companion value (list
     * adapter, user bean or agreement key), and each callback casts them back.
     */
    val owner: Any
    val payload: Any

    constructor(activity: ScBaseListActivity, adapter: ListItemAdapter) {
        owner = activity
        payload = adapter
    }

    constructor(activity: ScSearchShareVehicleTargetActivity, user: ScSocialUserInfoBean) {
        owner = activity
        payload = user
    }

    constructor(activity: ScSplashActivity, key: String) {
        owner = activity
        payload = key
    }

    override fun onViewInflated(
        dialog: CocoaDialog?,
        view: View,
    ) {
        (owner as ScSplashActivity).apply {
            // dialog must be non-null here, because the agree listener is built with dialog!! so
            // it can dismiss the dialog after storing this key.
            val key = payload as String

            // Agree button stores the agreement key
            view.findViewById<TextView>(R.id.textView_agree).setOnClickListener(
                ClickActionListener(key, dialog!!, this))
            // Disagree button
            view.findViewById<TextView>(R.id.textView_disagree).setOnClickListener(
                SplashClickListener(this@apply, 0))
            // Agreement content with clickable privacy policy and terms links
            val displayText = getString(R.string.agreement_update_content)
            val colorSpannableString = SpannableString(displayText)
            val coloredSpan =
                ClickableColorSpan(ContextCompat.getColor(this,
                    R.color.red_ff3b30), SplashClickListener(this@apply, 1))
            // Each span covers exactly the 6 characters of its searched literal, starting at the
            // first match; if the text resource lacks the literal, indexOf gives -1 and that span
            // is skipped.
            val index = displayText.indexOf("\u300a\u9690\u79c1\u653f\u7b56\u300b")
            if (index >= 0) { colorSpannableString.setSpan(coloredSpan, index,
                index + 6,
                android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE) }
            val serviceColored =
                ClickableColorSpan(ContextCompat.getColor(this,
                    R.color.red_ff3b30), SplashClickListener(this@apply, 2))
            val serviceIndex = displayText.indexOf("\u300a\u670d\u52a1\u6761\u6b3e\u300b")
            if (serviceIndex >= 0) { colorSpannableString.setSpan(serviceColored, serviceIndex,
                serviceIndex + 6,
                android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE) }
            val agreementTextView = view.findViewById<TextView>(R.id.textView_content)
            agreementTextView.setText(colorSpannableString)
            // LinkMovementMethod makes the TextView pass taps on its text to clickable spans;
            // without it the two links would not respond.
            agreementTextView.movementMethod = LinkMovementMethod.getInstance()
        }
        
    }

    override fun onButtonClick(dialog: CocoaDialog?, which: Int) {
        (owner as ScSearchShareVehicleTargetActivity).apply {
            val target = payload as ScSocialUserInfoBean
            val userId = "${target.userId}"
            // The request shows loadingDialog while it runs and shares the car named by the
            // activity's intent_key0 extra with this user; its callbacks are empty, so the outcome
            // is not handled here.
            createRequest(
                this,
            ).apply {
                applyDialog(loadingDialog)
                withObservable(
                    getSharedInstance().shareCar(
                        intent.getStringExtra("intent_key0"),
                        userId,
                    ),
                )
                withCallbacks { }
            }.build().execute()
            // The dialog closes as soon as the request starts, without waiting for a response;
            // which is ignored, so any button leads here.
            dialog!!.dismiss()
        }
        
    }

    /**
     * Forwards the list adapter captured at construction, not the adapter argument, with the
     * tapped view and position.
     */
    override fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>?,
        view: View,
        position: Int,
    ) {
        (owner as ScBaseListActivity).onItemClicked(payload as ListItemAdapter, view, position)
    }
}
