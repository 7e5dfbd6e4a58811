/*
 * Finishes a mood post once the server accepts it: the draft saved under the activity's tag is
 * deleted, a success toast shows, and the activity stack is unwound.
 */
package com.galnonex.galnonex33.social.activity

import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import com.galnonex.lib.utils.ActivityStack
import com.galnonex.lib.utils.ViewUtils
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.activity.ScHomeActivity
import com.galnonex.galnonex33.activity.ScTopicDetailActivity
import com.galnonex.galnonex33.social.util.ScDraft
import app.network.ResponseCallback

/** 发布数据 */
class PostSuccessCallback(
    val activity: ScPostMoodActivity
) : ResponseCallback<Any?>() {

    override fun onFinish() {
        super.onFinish()
        activity.window.clearFlags(FLAG_KEEP_SCREEN_ON)
    }

    override fun onSuccess(result: Any?) {
        ScDraft.delete(activity.draftTag)
        ViewUtils.showToastResource(R.string.post_success)

        // If popUntilAny returns false, the stack is popped back to ScHomeActivity instead.
        if (!ActivityStack.popUntilAny(ScTopicDetailActivity::class.java)) {
            ActivityStack.popUntil(ScHomeActivity::class.java, false)
        }
    }
}
