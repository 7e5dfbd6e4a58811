/*
 * Receives a list of URLs and saves only the first one as the profile cover.
 */
package com.galnonex.galnonex33.social.activity

class ScProfileUrlCallback(private val activity: ScSocialProfileActivity) : (List<String>) -> Unit {

    override fun invoke(urlList: List<String>) {
        activity.updateCover(urlList[0])
    }
}
