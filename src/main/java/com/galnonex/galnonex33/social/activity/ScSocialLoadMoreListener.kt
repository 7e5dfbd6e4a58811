/*
 * Requests the next page when the adapter asks for more rows. kind selects the list, and target is
 * cast to the activity that owns that list.
 */
package com.galnonex.galnonex33.social.activity

import com.chad.library.adapter.base.BaseQuickAdapter

//加载下一页
class ScSocialLoadMoreListener private constructor(val kind:Int, val target:Any)
    : BaseQuickAdapter.RequestLoadMoreListener{
    /**
     * Kind 2 falls to the else branch, which reads the target as a dynamic message activity.
     */
    constructor(activity: ScDynamicMsgActivity):this(2, activity)

    constructor(activity: ScSocialProfileActivity, kind: Int):this(kind, activity)

    override fun onLoadMoreRequested() {
        when(kind){
            0 -> (target as ScSocialProfileActivity).requestUserDynamicList(target.dynamicPageNum + 1)
            1 -> (target as ScSocialProfileActivity).requestUserLoveList(target.lovePageNum + 1)
            else -> (target as ScDynamicMsgActivity).run {
                requestData(
                    when(filterType){
                        1 -> likePage
                        2 -> commentPage
                        3 -> atPage
                        else -> allPage
                    } + 1
                )
            }

        }

    }
}
