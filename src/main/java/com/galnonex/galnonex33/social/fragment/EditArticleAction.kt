/*
 * Opens ScEditArticleActivity for the post captured at construction, passing it under intent_key0
 * and starting it with request code 0 from the fragment. Its result therefore reaches the
 * fragment's onActivityResult, and nothing happens when AppUtils.checkLogin returns true.
 */
package com.galnonex.galnonex33.social.fragment

import android.content.Context
import android.content.Intent
import com.galnonex.galnonex33.social.activity.ScEditArticleActivity
import com.galnonex.galnonex33.social.bean.ScPostBean
import com.galnonex.galnonex33.util.AppUtils

class EditArticleAction(val context: Context, val fragment: ScPostDetailFragment, val scPostBean: ScPostBean) : (ScPostBean) -> Unit {

    override fun invoke(it: ScPostBean) {
        if (AppUtils.checkLogin(context)) return
        fragment.startActivityForResult(
            Intent(context, ScEditArticleActivity::class.java)
                .putExtra("intent_key0", scPostBean), 0
        )
    }
}
