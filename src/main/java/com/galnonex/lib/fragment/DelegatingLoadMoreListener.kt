/*
 * Turns a load-more request from a quick adapter into the next page load on either a list fragment
 * or the search activity. The private constructor pairs each target with its kind, so the cast in
 * onLoadMoreRequested always matches the object stored.
 */
package com.galnonex.lib.fragment

import android.widget.EditText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.activity.ScSearchShareVehicleTargetActivity

class DelegatingLoadMoreListener private constructor(
    private val kind: Int,
    private val target: Any,
) : BaseQuickAdapter.RequestLoadMoreListener {
    constructor(fragment: SocoBaseListFragment<*>) :
        this(TargetKind.FRAGMENT, fragment)

    constructor(activity: ScSearchShareVehicleTargetActivity) :
        this(TargetKind.ACTIVITY, activity)

    override fun onLoadMoreRequested() {
        when (kind) {
            TargetKind.FRAGMENT -> {
                val fragment = target as SocoBaseListFragment<*>
                // The page is advanced before loading, so page 3 becomes 4 and loadData(4) runs.
                fragment.page++
                fragment.loadData(fragment.page)
            }
            TargetKind.ACTIVITY -> {
                val activity = target as ScSearchShareVehicleTargetActivity
                activity.searchUsers(
                    activity.findViewById<EditText>(R.id.editText).text.toString(),
                    activity.pageNum + 1
                )
            }
        }
    }

    private object TargetKind {
        const val FRAGMENT = 0
        const val ACTIVITY = 1
    }
}
