/*
 * Copies a greeting response's title and context into the home screen's greeting views through
 * fragment.setTextById. A null response leaves both views unchanged.
 */
package com.galnonex.galnonex33.fragment

import app.network.ResponseCallback
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.network.bean.ScGreetingBean

class GreetingUpdater(private val fragment: ScHomeFragment) : ResponseCallback<Any?>() {
    override fun onSuccess(o: Any?) {
        val resp = o as ScGreetingBean?
        if (resp != null) {
            fragment.setTextById(R.id.textView_regards, resp.title)
            fragment.setTextById(R.id.textView_regards_detail, resp.context)
        }
    }
}
