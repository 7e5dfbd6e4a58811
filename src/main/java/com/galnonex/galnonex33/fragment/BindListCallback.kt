/*
 * Takes a paged bind-list response and stores the first entry whose state is 1 in
 * SessionCache.bindList; a null page, an empty list or no match leaves the cache unchanged.
 */
package com.galnonex.galnonex33.fragment

import com.galnonex.galnonex33.network.bean.ScPageBean
import com.galnonex.galnonex33.network.bean.SeBindListBean
import com.galnonex.galnonex33.util.SessionCache
import app.network.ResponseCallback

class BindListCallback : ResponseCallback<Any?>() {
    override fun onSuccess(data: Any?) {
        val page = data as ScPageBean<SeBindListBean>?
        val list = page?.list
        if (!list.isNullOrEmpty()) {
            val bean = list.find {
                it.state == 1
            } ?: return
            SessionCache.bindList = bean
        }
    }
}
