/*
 * Base for fragments that keep one root view for their whole life, run initView once, route
 * throttled clicks and track their network requests. onCreateView inflates getLayoutId() only on
 * the first call and reuses that root afterwards, and onResume calls initView the first time a
 * root exists. Requests report themselves through onRequestStarted and onRequestFinished, and any
 * still pending when the fragment is destroyed are cancelled. View lookups by id go through
 * findViewCached, which memoizes hits in viewTable.
 */
package com.galnonex.galnonex33.fragment

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import com.galnonex.lib.network.RequestListener
import com.galnonex.lib.network.SocoRequest
import com.galnonex.lib.utils.ClickThrottle
import app.dialog.DialogFactory
import java.util.Hashtable
import kotlin.jvm.JvmOverloads

abstract class ScBaseFragment : Fragment(), View.OnClickListener, RequestListener {

    /**
     * The callback runs before startActivity, so it can add extras or flags to the intent.
     */
    fun launchActivity(
        target: Class<*>,
        callback: ((Intent) -> Unit)? = null
    ) {
        val intent = Intent(context, target)
        callback?.invoke(intent)
        startActivity(intent)
    }

    val viewCache = mutableMapOf<Int, View>()
    val pendingRequests = ArrayList<SocoRequest<*>>()
    val viewTable = Hashtable<Int, View>()
    var rootView: View? = null
    var needInit = true
    /**
     * Assigned on every onCreateView; reading loadingDialog before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mLoadingDialog: Dialog
    val loadingDialog: Dialog get() = mLoadingDialog

    abstract fun getLayoutId(): Int

    abstract fun initView(view: View)

    override fun onClick(v: View) {
        // Taps that ClickThrottle reports as a double click never reach onViewClicked.
        if (ClickThrottle.isDoubleClick(v)) return
        onViewClicked(v)
    }

    open fun onViewClicked(view: View) = Unit

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates only when no root view is held and the layout id is nonzero; otherwise the held
        // root view is kept, or super decides the view when none is held.
        rootView = if (rootView == null && getLayoutId() != 0) {
            inflater.inflate(getLayoutId(), container, false)
        } else {
            rootView ?: super.onCreateView(inflater, container, savedInstanceState)
        }

        mLoadingDialog = DialogFactory.showLoadingDialog(inflater.context)

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onDestroy() {
        synchronized(pendingRequests) {
            // Cancels every request still tracked; finished ones were already removed by
            // onRequestFinished.
            pendingRequests.forEach { it.cancel() }
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        rootView?.let {
            if (needInit) {
                // Cleared before initView runs, so init happens once per instance even though a
                // later view recreation reuses the same root.
                needInit = false
                initView(it)
            }
        }
    }

    override fun onRequestStarted(request: SocoRequest<*>) {
        synchronized(pendingRequests) {
            pendingRequests.add(request)
        }
    }

    override fun onRequestFinished(request: SocoRequest<*>) {
        synchronized(pendingRequests) {
            pendingRequests.remove(request)
        }
    }

    fun bindClicks(@IdRes vararg ids: Int) {
        val base = rootView
        if (ids.isNotEmpty() && base != null) {
            for (id in ids) {
                // Ids not found under the root are skipped without error.
                base.findViewById<View>(id)?.setOnClickListener(this)
            }
        }
    }

    open fun clearViewCache() {
        viewCache.clear()
    }

    fun setTextById(@IdRes id: Int, value: CharSequence?) {
        val base = rootView ?: return
        val target = base.findViewById<TextView>(id) ?: return
        target.text = value
    }

    @JvmOverloads
    fun <T : View> findViewCached(@IdRes id: Int, type: Class<T>? = null): T? {
        val base = rootView ?: return null
        if (viewTable.containsKey(id)) {
            return viewTable[id] as? T
        } else {
            // A found view is stored, so later calls skip findViewById; a miss is not stored and
            // is searched for again on the next call.
            base.findViewById<T>(id)?.also {
                viewTable[id] = it
                return it
            }
        }
        return null
    }
}
