/*
 * Handles clicks on a post in the detail fragment, with the behaviour chosen by the order of the
 * constructor arguments. Fragment-first gives type 0, which opens the author's profile. View-first
 * gives type 1, which toggles following the author through ScFansListFragment.onFocusClicked with
 * a FollowChangeListener.
 */
package com.galnonex.galnonex33.social.fragment

import android.content.Intent
import android.view.View
import com.galnonex.galnonex33.social.activity.ScSocialProfileActivity
import com.galnonex.galnonex33.social.bean.ScPostBean
import com.galnonex.galnonex33.util.AppUtils

/**
 * @brief 点击监听
 */
class PostClickListener: View.OnClickListener {

    /**
     * @brief 类型
     */
    private val type: Int

    /**
     * @brief 片段
     */
    private val fragment: ScPostDetailFragment

    /**
     * @brief 视图
     */
    private val view: View

    /**
     * @brief 动态
     */
    private val postBean: ScPostBean

    /**
     * @brief 构造器
     * @{
     */
    constructor(
        view: View,
        fragment: ScPostDetailFragment,
        postBean: ScPostBean) {
        // The two constructors differ only in parameter order, and that order alone sets the type.
        type = 1
        this.fragment = fragment
        this.view = view
        this.postBean = postBean
    }

    constructor(
        fragment: ScPostDetailFragment,
        view: View,
        postBean: ScPostBean) {
        type = 0
        this.fragment = fragment
        this.view = view
        this.postBean = postBean
    }
    /** @} */

    /**
     * @copydoc View.OnClickListener.onClick
     */
    override fun onClick(v: View) {
        when (type) {
            0 -> fragment.startActivity(
                Intent(view.context, ScSocialProfileActivity::class.java)
                    .putExtra("intent_key0", postBean.userId.toString())
            )
            else -> if (!AppUtils.checkLogin(v.context)) {
                ScFansListFragment.onFocusClicked(
                    view.context,
                    fragment,
                    postBean.userId,
                    postBean.isFollow,
                    FollowChangeListener(postBean, fragment)
                )
            }
        }
    }
}
