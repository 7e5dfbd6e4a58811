/*
 * Base for paged list screens: it inflates a list layout, builds its binding by hand and wires
 * pull-to-refresh to DelegatingRefreshListener, which reloads pagingAdapter. Subclasses supply
 * item binding and the two comparisons used for diffing. The request start and finish callbacks do
 * nothing here.
 */
package com.galnonex.lib.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.galnonex.lib.R
import com.galnonex.lib.databinding.FragmentSimpleListBinding
import com.galnonex.lib.network.RequestListener
import com.galnonex.lib.network.SocoRequest
import com.galnonex.lib.ui.SocoBindingViewHolder
import com.galnonex.lib.ui.SocoSwipeRefreshLayout

abstract class SocoBasePagingFragment<T: Any, VB: ViewBinding> : Fragment(), RequestListener {
    /**
     * Set only in onCreateView; because it is lateinit, reading it earlier throws.
     */
    lateinit var binding: FragmentSimpleListBinding

    /** The adapter that shows the pages; a pull to refresh reloads it. */
    var pagingAdapter: androidx.paging.PagingDataAdapter<T, *>? = null

    /**
     * item may be null, so implementations must handle a position with no item.
     */
    abstract fun bindItem(holder: SocoBindingViewHolder<VB>, position: Int, item: T?)

    abstract fun areItemsSame(oldItem: T, newItem: T): Boolean

    abstract fun areContentsSame(oldItem: T, newItem: T): Boolean

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = layoutInflater.inflate(R.layout.fragment_simple_list, container, false)
        // Id of the view being looked up, reported if it is missing
        var missingId = R.id.recyclerView
        val recyclerView = root.findViewById<RecyclerView>(missingId)
        // Each lookup sets missingId first, so a failure reports the first view that was not
        // found.
        if (recyclerView != null) {
            missingId = R.id.swipeRefreshLayout
            val swipeRefreshLayout =
                root.findViewById<SocoSwipeRefreshLayout>(missingId)
            if (swipeRefreshLayout != null) {
                // The root must be a FrameLayout, or this cast throws.
                binding = FragmentSimpleListBinding(root as FrameLayout, recyclerView, swipeRefreshLayout)

                val swipeRefreshLayout2 = binding.swipeRefreshLayout
                swipeRefreshLayout2.setEnabled(true)
                // A pull calls onRefresh, which does nothing while pagingAdapter is still null.
                swipeRefreshLayout2.setOnRefreshListener(
                    DelegatingRefreshListener(
                        this
                    )
                )
                return root
            }
        }
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onRequestStarted(request: SocoRequest<*>) {
    }

    override fun onRequestFinished(request: SocoRequest<*>) {
    }
}
