/*
 * Routes callbacks for four kinds of fragment through one class. The constructor used sets a type
 * code from 0 to 3, and each call casts the stored target back by that code. Results for the focus
 * and recommend fragments are handed to the parent discovery fragment to sync posts. Results for
 * the shoot fragment return the picked media to the host activity and close it. The float callback
 * rotates the post detail fragment's loading icon.
 */
package com.galnonex.galnonex33.social.fragment

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.galnonex.lib.utils.ViewUtils
import com.galnonex.galnonex33.social.activity.ScDiscoveryFragment
import com.galnonex.galnonex33.social.bean.ScMediaBean

/**
 * @brief 片段回调
 */
class FragmentResultCallback : ViewUtils.ValueCallback2<Float>, ActivityResultCallback<ActivityResult> {

    /**
     * @brief 类型
     */
    private val type: Int

    /**
     * @brief 目标
     */
    private val target: Any

    /**
     * @brief 构造器
     */
    constructor(target: ScPostDetailFragment) {
        // Each constructor fixes the type code that selects the branch and the cast used later, so
        // the code and the target's class must match.
        this.type = 0
        this.target = target
    }

    constructor(target: ScFocusFragment) {
        this.type = 1
        this.target = target
    }

    constructor(target: ScRecommendFragment) {
        this.type = 2
        this.target = target
    }

    constructor(target: ScShootFragment) {
        this.type = 3
        this.target = target
    }

    /**
     * @copydoc ViewUtils.ValueCallback2.onValue
     */
    override fun onValue(value: Float) {
        (target as ScPostDetailFragment).binding.ivLoading.rotation = value
    }

    /**
     * @brief 处理结果
     */
    override fun onActivityResult(result: ActivityResult) {
        when (type) {
            1 -> {
                val fragment = target as ScFocusFragment
                // A result without a data intent is dropped, and the sync runs only when the
                // parent is a ScDiscoveryFragment.
                val data = result.data
                if (data != null) {
                    (fragment.parentFragment as? ScDiscoveryFragment)?.syncPostsFromIntent(data)
                }
            }
            2 -> {
                val fragment = target as ScRecommendFragment
                val data = result.data
                if (data != null) {
                    (fragment.parentFragment as? ScDiscoveryFragment)?.syncPostsFromIntent(data)
                }
            }
            else -> {
                val fragment = target as ScShootFragment
                val activityResult = result
                // Only an OK result carrying a ScMediaBean under intent_key0 is passed on. It is
                // returned as a one-item list with intent_key4 set to true, and then the activity
                // finishes.
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    val media = activityResult.data?.getSerializableExtra("intent_key0")
                    if (media is ScMediaBean) {
                        fragment.activity?.setResult(
                            Activity.RESULT_OK,
                            Intent()
                                .putExtra("intent_key0", arrayListOf(media))
                                .putExtra("intent_key4", true)
                        )
                        fragment.activity?.finish()
                    }
                }
            }
        }
    }
}
