/*
 * Binds a social post bean onto a recommendation list item: the avatar, the first photo, the type
 * and plus icons, the praise count, the user name and either the title or the content. setBean and
 * invalidateAll only set bits in mDirtyFlags under the object lock and request a rebind.
 * executeBindings later takes and clears those bits in one locked step, and writes the views only
 * when bit 1 or 2 was set. During that pass, bits 4/8 and 0x10/0x20 record which text field
 * applies and whether a first photo exists. The avatar and photo views keep the key of their
 * current picture in their tag, so an unchanged picture is not loaded again.
 */
package com.galnonex.galnonex33.databinding

import android.net.Uri
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.target.Target
import android.graphics.drawable.Drawable
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.social.bean.ScPostBean
import com.galnonex.galnonex33.social.util.ScVideoCache
import com.galnonex.galnonex33.util.TagCheckingViewTarget
import com.galnonex.galnonex33.util.UriImageTarget

/**
 * Views reach the super constructor by slot from the mapped array; slot 0, the root layout, is not
 * passed up but handled in init.
 */
open class ItemRecommendBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<out Any?>,
) : ItemRecommendBinding(
    bindingComponent,
    root,
    0,
    bindings[4] as ImageView?,
    bindings[10] as ImageView?,
    bindings[1] as ImageView?,
    bindings[2] as ImageView?,
    bindings[5] as ImageView?,
    bindings[9] as LinearLayout?,
    bindings[8] as RelativeLayout?,
    bindings[6] as TextView?,
    bindings[7] as TextView?,
    bindings[3] as TextView?,
) {
    /**
     * All bits are set until init's invalidateAll replaces the value with 2; bit 1 marks a new
     * bean, bit 2 a full rebind, and any nonzero value counts as pending.
     */
    @JvmField
    var mDirtyFlags: Long = -1

    /**
     * Maps the inflated tree into 11 slots, placing the three views listed in SPARSE_ID_VIEWS by
     * their id.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) : this(
        bindingComponent,
        root,
        ItemRecommendBinding.mapBindings(bindingComponent, root, 11, null, SPARSE_ID_VIEWS),
    )

    /**
     * Clears the tags the layout left on bound views, because executeBindings reuses the avatar
     * and photo tags to hold the key of the picture on screen and compares against them, then
     * schedules the first full bind.
     */
    init {
        avatarImage.tag = null
        photoImage.tag = null
        typeIcon.tag = null
        plusIcon.tag = null
        (bindings[0] as RelativeLayout).tag = null
        praiseText.tag = null
        userNameText.tag = null
        contentText.tag = null
        setRootTag(root)
        invalidateAll()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return if (mDirtyFlags != 0L) true else false
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 2
        }
        requestRebind()
    }

    override
    /**
     * The bean's fields are not observed, so edits made inside the same bean show only after
     * setBean or invalidateAll.
     */
    fun onFieldChange(index: Int, obj: Any?, variableId: Int): Boolean {
        return false
    }

    override
    /**
     * Only variable id 1, the bean, is accepted; any other id returns false and leaves the binding
     * unchanged.
     */
    fun setVariable(variableId: Int, variable: Any?): Boolean {
        var z = true
        when (variableId) {
            1 -> setBean(variable as ScPostBean?)
            else -> z = false
        }
        return z
    }

    override
    /**
     * The field is set before the flag so the requested pass reads the new bean; bit 1 alone makes
     * executeBindings rewrite every view.
     */
    fun setBean(bean: ScPostBean?) {
        this.mBean = bean
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 1L
        }
        notifyPropertyChanged(1)
        super.requestRebind()
    }

    @Suppress("UNCHECKED_CAST")
    override
    fun executeBindings() {
        var dirtyFlags: Long
        // Reading and zeroing the flags together means a setBean arriving during this pass sets
        // bits again and gets its own later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val bean = this.bean
        // Nonzero for bit 1 (new bean) or bit 2 (invalidateAll); a null bean then gives empty
        // texts, zero praise, hidden icons and a hidden photo.
        val beanChanged = dirtyFlags and 3L
        var userName: String? = null
        var uris: MutableList<Uri>? = null
        var praise = 0
        var userPic: String? = null
        var showPlusIcon = false
        var showTypeIcon = false
        var showTitle = false
        var showPhoto = false
        var hasFirstPhoto = false

        // 0x4 / 0x8 choose content or title, 0x10 / 0x20 whether the first photo is loaded
        if (beanChanged != 0L) {
            userName = bean?.userName
            uris = bean?.uris
            praise = bean?.praise ?: 0
            val plusV = bean?.plusV ?: 0
            userPic = bean?.userPic
            val type = bean?.type ?: 0

            // Example: type 1 sets bit 8 and shows the title; type 2 or 3 sets bit 4 and shows the
            // content, with type 3 also showing the type icon; plusV 1 shows the plus icon.
            showPlusIcon = plusV == 1
            showTypeIcon = type == 3
            showTitle = type == 1
            dirtyFlags = dirtyFlags or (if (showTitle) 8L else 4L)
            // With two uris both values are true and bit 0x20 is set, so firstPhoto becomes
            // element 0; with no uris or a null list the photo view is hidden.
            showPhoto = (uris?.size ?: 0) > 0
            hasFirstPhoto = (uris?.size ?: 0) > 0
            dirtyFlags = dirtyFlags or (if (hasFirstPhoto) 0x20L else 0x10L)
        }

        // Only the field picked by bit 8 or bit 4 is read from the bean; the branch below moves
        // content into text for posts that are not title posts.
        var text: String? = if ((dirtyFlags and 8L) != 0L && bean != null) bean.title else null
        val firstPhoto: Uri? = if ((dirtyFlags and 0x20L) != 0L && uris != null) getFromList(uris, 0) else null
        val content: String? = if ((dirtyFlags and 4L) != 0L && bean != null) bean.content else null

        val photoUri: Uri?
        if ((dirtyFlags and 3L) != 0L) {
            if (!showTitle) {
                text = content
            }
            photoUri = if (hasFirstPhoto) firstPhoto else null
        } else {
            photoUri = null
            text = null
        }

        if ((dirtyFlags and 3L) != 0L) {

            // A null or blank key shows the default avatar and clears the tag, so any later
            // non-blank key differs from the tag and loads.
            if (userPic.isNullOrBlank()) {
                this.avatarImage.setImageResource(R.drawable.icon_default_avatar)
                this.avatarImage.tag = null
            } else if (userPic != this.avatarImage.tag) {
                this.avatarImage.tag = userPic
                this.avatarImage.setImageResource(R.drawable.icon_avatar_loading)
                Glide.with(this.avatarImage)
                    .load("https://cdn.example/" + userPic).downsample(
                        DownsampleStrategy.CENTER_OUTSIDE
                    ).override(this.avatarImage.width).into(
                        TagCheckingViewTarget(
                            this.avatarImage,
                            userPic
                        )
                    )
            }

            if (photoUri != null) {
                val path = photoUri.path
                // A uri with a blank path, or one equal to the tag, is not loaded, and the view
                // keeps its previous image.
                if (!path.isNullOrBlank() && photoUri != photoImage.tag) {
                    photoImage.apply {
                        tag = photoUri
                        setScaleType(ImageView.ScaleType.CENTER_INSIDE)
                        setImageResource(R.drawable.icon_photo_loading)
                        Glide.with(this)
                            .load(photoUri)
                            .downsample(DownsampleStrategy.CENTER_OUTSIDE)
                            .override(width)
                            // The target takes any resource; here it gets the Drawable it expects.
                            .into(UriImageTarget(this, photoUri) as Target<Drawable>)
                    }
                }
            }

            // GONE frees the photo's space when a post has no uris, while the icons use INVISIBLE
            // and keep theirs.
            this.photoImage.visibility = if (showPhoto) View.VISIBLE else View.GONE
            this.typeIcon.visibility = if (showTypeIcon) View.VISIBLE else View.INVISIBLE
            this.plusIcon.visibility = if (showPlusIcon) View.VISIBLE else View.INVISIBLE
            this.praiseText.text = ScVideoCache.formatCount(praise)
            // TextViewBindingAdapter.setText skips the write when the new text equals the shown
            // one.
            TextViewBindingAdapter.setText(this.userNameText, userName)
            TextViewBindingAdapter.setText(this.contentText, text)
        }
    }

    companion object {
        @JvmField
        val SPARSE_ID_VIEWS: SparseIntArray

        /**
         * Registers the three views that have no binding expressions into slots 8, 9 and 10 of the
         * 11-slot array.
         */
        init {
            val sViewsWithIds = SparseIntArray()
            SPARSE_ID_VIEWS = sViewsWithIds
            sViewsWithIds.put(R.id.linearLayout_info, 8)
            sViewsWithIds.put(R.id.linearLayout_like, 9)
            sViewsWithIds.put(R.id.imageView_like, 10)
        }
    }
}
