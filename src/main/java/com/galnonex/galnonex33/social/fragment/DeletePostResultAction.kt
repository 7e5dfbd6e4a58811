/*
 * Callback that hands the post back to the hosting activity as a RESULT_OK result under
 * intent_key1, then finishes that activity.
 */
package com.galnonex.galnonex33.social.fragment

import android.app.Activity
import android.content.Intent
import com.galnonex.galnonex33.social.bean.ScPostBean

class DeletePostResultAction(val fragment: ScPostDetailFragment, val scPostBean: ScPostBean) : (String?) -> Unit {
    override fun invoke(it: String?) {
        // The safe calls skip both steps when the fragment is no longer attached and activity is
        // null.
        fragment.activity?.setResult(Activity.RESULT_OK, Intent().putExtra("intent_key1", scPostBean))
        fragment.activity?.finish()
    }
}
