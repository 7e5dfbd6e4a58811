/*
 * Routes whole-row clicks from seven lists through one handler keyed by kind. Search results go to
 * the fragment's own row handler, and the blacklist, fans and follow lists open a profile page
 * with a user id. The two feeds launch a video or post detail screen, and the gallery album list
 * filters by bucket. Each constructor fixes kind and stores a fragment and an adapter in target
 * and argument, and onItemClick casts them back by kind.
 */
package com.galnonex.galnonex33.social.fragment

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galnonex.galnonex33.social.bean.ScPostBean
import com.galnonex.lib.fragment.SocoBaseListFragment
import com.galnonex.galnonex33.social.activity.ScPostDetailActivity
import com.galnonex.galnonex33.social.activity.ScSocialProfileActivity
import com.galnonex.galnonex33.social.activity.ScVideoDetailActivity
import com.galnonex.galnonex33.social.bean.ScBlackListBean
import com.galnonex.galnonex33.social.bean.ScFansListBean

/** A feed's adapter (followed and recommended posts). */
internal typealias FocusAdapter = SocoBaseListFragment.ListAdapter<ScPostBean>
/**
 * This is the same type as FocusAdapter, so the two feed constructors differ only by their
 * fragment parameter type.
 */
internal typealias RecommendAdapter = SocoBaseListFragment.ListAdapter<ScPostBean>
/** The gallery's album list. */
internal typealias FilterAdapter = BaseQuickAdapter<ScGalleryFragment.FilterBucket, BaseViewHolder>

// kind tells which list the click came from; target and argument hold that list's fragment and adapter
internal class ItemClickHandler private constructor(
    private val kind: Int,
    private val target: Any,
    private val argument: Any,
) : BaseQuickAdapter.OnItemClickListener {
    // The feed constructors put the adapter in target and the fragment in argument, the reverse of
    // every other constructor.
    constructor(fragment: ScFocusFragment, adapter: FocusAdapter) :
            this(kind = 3, target = adapter, argument = fragment)

    constructor(fragment: ScRecommendFragment, adapter: RecommendAdapter) :
            this(kind = 6, target = adapter, argument = fragment)

    constructor(fragment: ScBlackListFragment, adapter: SocoBaseListFragment.ListAdapter<*>) :
            this(kind = 1, target = fragment, argument = adapter)

    constructor(fragment: ScFocusListFragment, adapter: SocoBaseListFragment.ListAdapter<*>) :
            this(kind = 4, target = fragment, argument = adapter)

    constructor(fragment: ScFansListFragment, adapter: SocoBaseListFragment.ListAdapter<*>) :
            this(kind = 2, target = fragment, argument = adapter)

    constructor(fragment: ScGalleryFragment, adapter: FilterAdapter) :
            this(kind = 5, target = fragment, argument = adapter)

    constructor(fragment: ScBaseSocialSearchFragment<*>, adapter: SocoBaseListFragment.ListAdapter<*>) :
            this(kind = 0, target = fragment, argument = adapter)

    // kind is set only by the private constructor's callers, so each branch's casts match what was
    // stored. Kinds 0, 2, 3, 4 and 6 read view with !!, so a null view throws there.
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        when (kind) {
            0 -> {
                // A whole-row click of a search list goes to the page's row handler.
                @Suppress("UNCHECKED_CAST")
                val fragment = target as ScBaseSocialSearchFragment<Any?>
                @Suppress("UNCHECKED_CAST")
                val listAdapter = argument as SocoBaseListFragment.ListAdapter<Any?>
                fragment.onItemClicked(
                    adapter = listAdapter,
                    view = view!!,
                    position = position
                )
            }

            1 -> {
                val fragment = target as ScBlackListFragment
                val listAdapter = argument as SocoBaseListFragment.ListAdapter<*>
                // The context comes from the fragment itself, so the fragment must be attached.
                // Because the item is cast to a nullable bean, a null item puts the string "null"
                // in the extra.
                fragment.startActivity(
                    Intent(
                        fragment.requireContext(),
                        ScSocialProfileActivity::class.java
                    )
                        .putExtra(
                            "intent_key0",
                            (listAdapter.getItem(position) as ScBlackListBean?)?.followUserId.toString()
                        )
                )
            }

            2 -> {
                val fragment = target as ScFansListFragment
                val listAdapter = argument as SocoBaseListFragment.ListAdapter<*>
                // Here the context comes from the clicked view rather than the fragment.
                fragment.startActivity(
                    Intent(view!!.context, ScSocialProfileActivity::class.java).putExtra(
                        "intent_key0",
                        (listAdapter.getItem(position) as ScFansListBean?)?.userId.toString()
                    )
                )
            }

            3 -> {
                val focusAdapter = target as FocusAdapter
                val fragment = argument as ScFocusFragment
                val post = focusAdapter.getItem(position)
                // If there is no item at position, nothing is launched.
                if (post != null) {
                    fragment.startActivityLaunch.launch(
                        Intent(
                            view!!.context,
                            if (post.type == 3) {
                                ScVideoDetailActivity::class.java
                            } else {
                                ScPostDetailActivity::class.java
                            },
                        ).putExtra("intent_key0", post),
                    )
                }
            }

            4 -> {
                // This list reads followUserId from ScFansListBean, while the fans list reads
                // userId from the same bean type.
                val fragment = target as ScFocusListFragment
                val listAdapter = argument as SocoBaseListFragment.ListAdapter<*>
                fragment.startActivity(
                    Intent(view!!.context, ScSocialProfileActivity::class.java).putExtra(
                        "intent_key0",
                        (listAdapter.getItem(position) as ScFansListBean?)?.followUserId.toString()
                    )
                )
            }

            5 -> {
                val fragment = target as ScGalleryFragment
                val filterAdapter = argument as FilterAdapter
                fragment.filterByBucket(
                    if (position == 0) {
                        null
                    } else {
                        filterAdapter.data[position].bucketName
                    }
                )
                // The filter view is hidden after every album click, including row 0.
                fragment.hideFilterView()
            }

            else -> {
                // Only kind 6, from the recommend constructor, reaches this branch, and it mirrors
                // the kind 3 feed branch.
                val recommendAdapter = target as RecommendAdapter
                val fragment = argument as ScRecommendFragment
                val post = recommendAdapter.getItem(position)
                if (post != null) {
                    fragment.startActivityLaunch.launch(
                        Intent(
                            view!!.context,
                            if (post.type == 3) {
                                ScVideoDetailActivity::class.java
                            } else {
                                ScPostDetailActivity::class.java
                            },
                        ).putExtra("intent_key0", post),
                    )
                }
            }
        }
    }
}
