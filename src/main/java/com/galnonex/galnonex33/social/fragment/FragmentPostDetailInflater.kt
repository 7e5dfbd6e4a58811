/*
 * Builds a FragmentPostDetailBinding by hand from the fragment_post_detail layout, doing the same
 * work a generated view binding's inflate and bind would. The layout is inflated unattached and
 * added to the parent only on request. Each required child is then looked up by id with
 * ViewBindings.findChildViewById, and any lookup that returns null throws a NullPointerException
 * naming the missing resource, so a layout without one of these views fails here rather than at
 * first use. The found views go to the binding's constructor by position, so the argument order
 * must match its parameter order exactly.
 */
package com.galnonex.galnonex33.social.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.databinding.FragmentPostDetailBinding

object FragmentPostDetailInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentPostDetailBinding {

    /**
     * Matches the three-argument inflate shape used by view bindings, so this object can be passed
     * wherever a (LayoutInflater, ViewGroup?, Boolean) -> FragmentPostDetailBinding function is
     * expected.
     */
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentPostDetailBinding {
        // Inflating against the parent with attach false still gives the new root the parent's
        // layout params, and the call returns the inflated root rather than the parent, which the
        // lookups below need.
        val view = inflater.inflate(R.layout.fragment_post_detail, parent, false)
        // Precondition: parent must be non-null whenever attachToParent is true, otherwise the !!
        // throws a NullPointerException before any view is bound.
        if (attachToParent) parent!!.addView(view)
        // Some lookups use raw numeric ids instead of R.id names; they are checked exactly like
        // the named ones.
        val editText = ViewBindings.findChildViewById<EditText>(view, 2131362233)
        if (editText == null) {
            val resources = view.resources
            val path = "Missing required view with ID: "
            // getResourceName returns the full name in package:type/entry form, so the message
            // identifies the view even when it was looked up by number. If the id is not a known
            // resource, getResourceName throws Resources.NotFoundException instead of the
            // NullPointerException.
            val findViewById = resources.getResourceName(2131362233)
            throw NullPointerException(path.plus(findViewById))
        }
        // Each later block repeats the same find-or-throw step in order, so the first missing view
        // ends inflation and the views after it are never looked up.
        val imageView2 = ViewBindings.findChildViewById<ImageView>(view, R.id.imageView_at)
        if (imageView2 == null) {
            val resources = view.resources
            val path = "Missing required view with ID: "
            val findViewById = resources.getResourceName(R.id.imageView_at)
            throw NullPointerException(path.plus(findViewById))
        }
        val imageView3 = ViewBindings.findChildViewById<ImageView>(view, 2131362444)
        if (imageView3 == null) {
            val resources = view.resources
            val path = "Missing required view with ID: "
            val findViewById = resources.getResourceName(2131362444)
            throw NullPointerException(path.plus(findViewById))
        }
        val imageView4 = ViewBindings.findChildViewById<ImageView>(view, R.id.imageView_bottomLike)
        if (imageView4 == null) {
            val resources = view.resources
            val path = "Missing required view with ID: "
            val findViewById = resources.getResourceName(R.id.imageView_bottomLike)
            throw NullPointerException(path.plus(findViewById))
        }
        val imageView5 = ViewBindings.findChildViewById<ImageView>(view, 2131362512)
        if (imageView5 == null) {
            val resources = view.resources
            val path = "Missing required view with ID: "
            val findViewById = resources.getResourceName(2131362512)
            throw NullPointerException(path.plus(findViewById))
        }
        val imageView6 = ViewBindings.findChildViewById<ImageView>(view, 2131362525)
        if (imageView6 == null) {
            val resources = view.resources
            val path = "Missing required view with ID: "
            val findViewById = resources.getResourceName(2131362525)
            throw NullPointerException(path.plus(findViewById))
        }
        // The numbers in these local names do not follow the binding's fields; only each
        // variable's place in the constructor call below decides which field it fills.
        val linearLayout3 = ViewBindings.findChildViewById<LinearLayout>(view, R.id.linearLayout_bottomComment)
        if (linearLayout3 == null) {
            val resources = view.resources
            val path = "Missing required view with ID: "
            val findViewById = resources.getResourceName(R.id.linearLayout_bottomComment)
            throw NullPointerException(path.plus(findViewById))
        }
        val linearLayout4 = ViewBindings.findChildViewById<LinearLayout>(view, R.id.linearLayout_bottomLike)
        if (linearLayout4 == null) {
            val resources = view.resources
            val path = "Missing required view with ID: "
            val findViewById = resources.getResourceName(R.id.linearLayout_bottomLike)
            throw NullPointerException(path.plus(findViewById))
        }
        val linearLayout5 = ViewBindings.findChildViewById<LinearLayout>(view, R.id.linearLayout_bottomShare)
        if (linearLayout5 == null) {
            val resources = view.resources
            val path = "Missing required view with ID: "
            val findViewById = resources.getResourceName(R.id.linearLayout_bottomShare)
            throw NullPointerException(path.plus(findViewById))
        }
        val linearLayout6 = ViewBindings.findChildViewById<LinearLayout>(view, R.id.linearLayout_buttons)
        if (linearLayout6 == null) {
            val resources = view.resources
            val path = "Missing required view with ID: "
            val findViewById = resources.getResourceName(R.id.linearLayout_buttons)
            throw NullPointerException(path.plus(findViewById))
        }
        val linearLayout7 = ViewBindings.findChildViewById<LinearLayout>(view, R.id.linearLayout_counts)
        if (linearLayout7 == null) {
            val resources = view.resources
            val path = "Missing required view with ID: "
            val findViewById = resources.getResourceName(R.id.linearLayout_counts)
            throw NullPointerException(path.plus(findViewById))
        }
        // The root is cast rather than looked up, so the layout's top element must be a
        // RelativeLayout. Because this comes after the earlier lookups, a wrong root type surfaces
        // as a ClassCastException only once those views were all found.
        val relativeLayout = view as RelativeLayout
        // findChildViewById searches beneath the root, not the root itself, so each of these ids
        // must belong to a descendant and be unique enough to reach the intended view.
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerView)
        if (recyclerView == null) {
            val resources = view.resources
            val path = "Missing required view with ID: "
            val findViewById = resources.getResourceName(R.id.recyclerView)
            throw NullPointerException(path.plus(findViewById))
        }
        val relativeLayout2 = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.relativeLayout_bottom)
        if (relativeLayout2 == null) {
            val resources = view.resources
            val path = "Missing required view with ID: "
            val findViewById = resources.getResourceName(R.id.relativeLayout_bottom)
            throw NullPointerException(path.plus(findViewById))
        }
        val relativeLayout3 = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.relativeLayout_top)
        if (relativeLayout3 == null) {
            val resources2 = view.resources
            val path2 = "Missing required view with ID: "
            val findViewById2 = resources2.getResourceName(R.id.relativeLayout_top)
            throw NullPointerException(path2.plus(findViewById2))
        }
        val swipeRefreshLayout = ViewBindings.findChildViewById<SwipeRefreshLayout>(view, R.id.swipeRefreshLayout)
        if (swipeRefreshLayout == null) {
            val resources3 = view.resources
            val path3 = "Missing required view with ID: "
            val findViewById3 = resources3.getResourceName(R.id.swipeRefreshLayout)
            throw NullPointerException(path3.plus(findViewById3))
        }
        val textView = ViewBindings.findChildViewById<TextView>(view, R.id.textView_commentCountBottom)
        if (textView == null) {
            val resources4 = view.resources
            val path4 = "Missing required view with ID: "
            val findViewById4 = resources4.getResourceName(R.id.textView_commentCountBottom)
            throw NullPointerException(path4.plus(findViewById4))
        }
        val textView2 = ViewBindings.findChildViewById<TextView>(view, R.id.textView_likeCountBottom)
        if (textView2 == null) {
            val resources5 = view.resources
            val path5 = "Missing required view with ID: "
            val findViewById5 = resources5.getResourceName(R.id.textView_likeCountBottom)
            throw NullPointerException(path5.plus(findViewById5))
        }
        val textView3 = ViewBindings.findChildViewById<TextView>(view, R.id.textView_shareCountBottom)
        if (textView3 == null) {
            val resources6 = view.resources
            val path6 = "Missing required view with ID: "
            val findViewById6 = resources6.getResourceName(R.id.textView_shareCountBottom)
            throw NullPointerException(path6.plus(findViewById6))
        }
        // The same RelativeLayout is passed first and again right after linearLayout7, so two
        // constructor parameters refer to the root view.
        return FragmentPostDetailBinding(
            relativeLayout,
            editText,
            imageView2,
            imageView3,
            imageView4,
            imageView5,
            imageView6,
            linearLayout3,
            linearLayout4,
            linearLayout5,
            linearLayout6,
            linearLayout7,
            relativeLayout,
            recyclerView,
            relativeLayout2,
            relativeLayout3,
            swipeRefreshLayout,
            textView,
            textView2,
            textView3,
            (ViewBindings.findChildViewById<TextView>(view, R.id.textView_title)) ?: run {
                // The title and divider are looked up inline inside the argument list. Since
                // Kotlin evaluates arguments left to right, a missing title throws only after
                // every earlier view was found, and before the divider is checked.
                val path2 = "Missing required view with ID: "
                val resources2 = view.resources
                val id = R.id.textView_title
                val findViewById2 = resources2.getResourceName(id)
                throw NullPointerException(path2 + findViewById2)
            },
            (ViewBindings.findChildViewById<View>(view, R.id.topDivider)) ?: run {
                // The divider is fetched as a plain View, so any view type with this id satisfies
                // the binding.
                val path2 = "Missing required view with ID: "
                val resources2 = view.resources
                val id = R.id.topDivider
                val findViewById2 = resources2.getResourceName(id)
                throw NullPointerException(path2 + findViewById2)
            },
        )
    }
}
