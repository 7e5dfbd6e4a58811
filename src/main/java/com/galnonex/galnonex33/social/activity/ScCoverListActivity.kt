/*
 * Lists the five built-in cover drawables and returns the one the user picks. The current choice
 * arrives as an index string under intent_key0. convert marks that row with a check and gives
 * every other row a select button. A missing value marks index 2, the same default that
 * getDefaultCover uses for null. Tapping a row or its button sends the row position back as a
 * string under intent_key0 and finishes. The order of the drawables given to the adapter is what
 * ties each position to the names "0" to "4".
 */
package com.galnonex.galnonex33.social.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galnonex.lib.utils.select
import com.galnonex.lib.utils.getDimensionPixelSize
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.activity.ScBaseListActivity
import com.galnonex.galnonex33.ui.ScTitleBar

/**
 * The item layout passed here is what convert binds for each row.
 */
class ScCoverListActivity : ScBaseListActivity(R.layout.item_cover_list) {

    /**
     * Kept as a string so it compares directly with the intent value and goes back in the same
     * form.
     */
    var selectedCover: String? = null

    override fun initView() {
        super.initView()
        findViewById<ScTitleBar>(R.id.title_bar).initialize()
        findViewById<ScTitleBar>(R.id.title_bar).setTitleStr(getString(R.string.change_cover))
        // The list is a fixed set of local drawables, so pull-to-refresh is switched off.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isEnabled = false
        findViewById<RecyclerView>(R.id.recyclerView).setBackgroundColor(ContextCompat.getColor(this@ScCoverListActivity, R.color.grey_f0f0f9))
        // Every row gets this margin on its left, right and bottom. The top offset depends on
        // whether the row sits at adapter position 0, so with dp15 the first row is 15 from the
        // top and later rows sit 15 below the previous one rather than 30.
        val itemMargin = getDimensionPixelSize(R.dimen.dp15)
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.left = itemMargin
                outRect.right = itemMargin
                outRect.bottom = itemMargin
                outRect.top = select(findViewById<RecyclerView>(R.id.recyclerView).getChildAdapterPosition(view) == 0, itemMargin, 0) as Int
            }

            override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                super.onDraw(c, parent, state)
            }
        })

        selectedCover = intent?.getStringExtra("intent_key0")
        // The !! throws if any drawable fails to load. Positions 0 to 4 here line up with the
        // cover names "0" to "4".
        adapter.setNewData(arrayOf(com.galnonex.lib.utils.getDrawable(R.drawable.image_default_cover0)!!,
                                    com.galnonex.lib.utils.getDrawable(R.drawable.image_default_cover1)!!,
                                    com.galnonex.lib.utils.getDrawable(R.drawable.image_default_cover2)!!,
                                    com.galnonex.lib.utils.getDrawable(R.drawable.image_default_cover3)!!,
                                    com.galnonex.lib.utils.getDrawable(R.drawable.image_default_cover4)!!).asList())
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        // The current cover shows its check mark, every other one its select button
        val setVisible = { visible: Boolean ->
            holder.getView<View>(if (visible) R.id.imageView_check else R.id.textView_button).visibility = View.VISIBLE
        }
        // Both markers are hidden first because holders are reused; otherwise a row could keep a
        // marker from an earlier binding.
        holder.setImageDrawable(R.id.imageView, item as Drawable)
            .setVisible(R.id.textView_button, false)
            .setVisible(R.id.imageView_check, false)
            .addOnClickListener(R.id.textView_button)
        // For example, selectedCover "3" shows the check on row 3 and buttons on rows 0, 1, 2 and
        // 4. A value outside "0" to "4", such as a file name, leaves every row with its button.
        setVisible(when(holder.absoluteAdapterPosition) {
            0 -> selectedCover == "0"
            1 -> selectedCover == "1"
            2 -> selectedCover == "2" || selectedCover == null
            3 -> selectedCover == "3"
            4 -> selectedCover == "4"
            else -> false
        })
    }

    override fun onItemClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Tapping a whole row returns its position at once, even for the cover that is already
        // selected.
        selectedCover = position.toString()
        setResult(Activity.RESULT_OK, Intent().putExtra("intent_key0", selectedCover))
        finish()
    }

    /**
     * Reached through the listener added to textView_button in convert; it returns the same result
     * as tapping the row.
     */
    override fun onItemChildClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        selectedCover = position.toString()
        setResult(Activity.RESULT_OK, Intent().putExtra("intent_key0", selectedCover))
        finish()
    }

    override fun isTransparentBar(): Boolean { return true }
    override fun isFullScreen(): Boolean { return false }
}
