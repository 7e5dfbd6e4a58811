/*
 * Receives posts that a detail screen edited or added; ScVideoDetailActivity gathers them into its
 * activity result.
 */
package com.galnonex.galnonex33.social.activity

import com.galnonex.galnonex33.social.bean.ScPostBean

interface PostListListener {
    fun onPostUpdated(postBean: ScPostBean)

    fun onPostAdded(postBean: ScPostBean)
}
