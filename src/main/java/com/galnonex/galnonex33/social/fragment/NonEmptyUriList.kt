/*
 * Predicate over a URI list that is true only when the list has at least one element.
 */
package com.galnonex.galnonex33.social.fragment

import android.net.Uri

internal val NonEmptyUriList = object : (ArrayList<Uri>) -> Boolean {
    override fun invoke(uriList: ArrayList<Uri>): Boolean {
        return uriList.isNotEmpty()
    }
}
