/*
 * One listener class serves seven screens. Each public constructor accepts one screen type and
 * passes it as Any to the private primary constructor, so target can only hold one of those seven
 * types. onRefresh checks the runtime type of target and calls that screen's own reload method,
 * mostly with page 1 so its list starts over.
 */
package com.galnonex.galnonex33.activity

import android.widget.EditText
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.social.activity.ChooseLocationRunnable
import com.galnonex.galnonex33.social.activity.ScChooseLocationActivity
import com.galnonex.galnonex33.social.activity.ScDynamicMsgActivity
import com.galnonex.galnonex33.social.activity.ScSocialProfileActivity
import com.galnonex.galnonex33.social.activity.ScTopicActivity
import com.galnonex.galnonex33.social.fragment.ScBlackListFragment
import com.galnonex.galnonex33.social.fragment.ScFansListFragment

/**
 * Pull-to-refresh of the share-target search: searches the box's text again from page 1, or just
 * stops the spinner while the box is empty. The social lists reload their first page (the
 * location picker locates again).
 */
class RefreshListener private constructor(private val target: Any) :
    SwipeRefreshLayout.OnRefreshListener {
    /**
     * The cast to Any selects the private constructor. Without it, the call would resolve to this
     * same constructor again.
     */
    constructor(activity: ScSearchShareVehicleTargetActivity) : this(activity as Any)
    constructor(activity: ScChooseLocationActivity) : this(activity as Any)
    constructor(activity: ScDynamicMsgActivity) : this(activity as Any)
    constructor(activity: ScSocialProfileActivity) : this(activity as Any)
    constructor(activity: ScTopicActivity) : this(activity as Any)
    constructor(fragment: ScBlackListFragment) : this(fragment as Any)
    constructor(fragment: ScFansListFragment) : this(fragment as Any)

    override fun onRefresh() {
        // This when is a statement, so it needs no else branch. The constructors rule out every
        // other type of target.
        when (val activity = target) {
            is ScSearchShareVehicleTargetActivity -> {
                val key = activity.findViewById<EditText>(R.id.editText).text.toString()
                // An empty box sends no search, so the spinner is switched off here directly.
                // Otherwise the pull would leave it spinning.
                if (key.isEmpty()) {
                    activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                } else {
                    // A non-empty key searches again from page 1, so earlier result pages are not
                    // kept.
                    activity.searchUsers(key, 1)
                }
            }
            is ScChooseLocationActivity -> ChooseLocationRunnable(activity, 0).run()
            is ScDynamicMsgActivity -> activity.requestData(1)
            is ScSocialProfileActivity -> activity.requestUserInfo(true)
            is ScTopicActivity -> activity.loadTopics(activity.findViewById<EditText>(R.id.editText).text.toString(), 1)
            is ScBlackListFragment -> activity.loadData(1)
            is ScFansListFragment -> activity.loadData(1)
        }
    }
}
