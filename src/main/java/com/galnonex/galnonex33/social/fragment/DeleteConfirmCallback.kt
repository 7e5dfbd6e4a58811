/*
 * Ignores its result, passes the fragment's post to a PostListListener host via onPostAdded, then
 * finishes the activity.
 */
package com.galnonex.galnonex33.social.fragment

import com.galnonex.galnonex33.social.activity.PostListListener

internal class DeleteConfirmCallback(private val fragment: ScVideoDetailFragment) : (String?) -> Unit {
    override fun invoke(result: String?) {
        (fragment.context as? PostListListener)?.onPostAdded(fragment.postBean)
        fragment.activity?.finish()
    }
}
