/*
 * Wheel picker built on ListView that shows each item's label in a fixed-height TextView. setData
 * fills the inner adapter; while scrolling, rows are recolored so the one nearest a configurable
 * select line looks selected. When scrolling goes idle, the row nearest the top is snapped to y=0
 * and reported to the ItemSelectionListener, and taps go through PickerItemClickListener. The
 * highlighted row and the reported row match only when selectLine is 0.
 */
package com.galnonex.lib.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView

import com.galnonex.lib.R

class SocoPickerView<T : SocoPickerView.LabeledItem> : ListView {

    /**
     * Items supply the text shown in their row through getString.
     */
    interface LabeledItem {
        fun getString(): String
    }

    /**
     * 选择item回调接口
     */
    interface ItemSelectionListener<T> {
        /**
         * 选择指定项回调
         *
         * @param index 所选项的下标
         * @param item  所选项
         */
        fun onItemSelected(index: Int, item: T)
    }

    /**
     * Single adapter instance, also read through getItemAt by PickerItemClickListener.
     */
    internal val adapter = ItemAdapter()
    private var selectedTextColor: Int = Color.WHITE
    private var unselectedTextColor: Int = Color.GRAY
    private var itemHeight = 0
    private var textSize: Float = 0f
    /**
     * Row, counted in item heights from the top, that is colored as selected while scrolling;
     * comes from the selectLine attribute and defaults to 0.
     */
    private var selectLinePosition = 0


    /**
     * 更新数据源
     */
    fun setData(list: Collection<T>?) {
        // Null input leaves the picker empty, and elements are copied into the adapter's own list.
        adapter.items.clear()

        if (list != null) {
            adapter.items.addAll(list)
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * 获取所选项
     *
     * @return 所选项
     */
    override fun getSelectedItem(): T? {
        // Returns null on empty data; otherwise it picks the child whose top is closest to 0, and
        // the extra index childCount yields a null child that is skipped.
        if (adapter.getCount() == 0) {
            return null
        }

        // 查找top离顶部最近的child
        var min = Int.MAX_VALUE
        var closetIndex = 0
        (0..childCount).forEachIndexed { index, _ ->
            getChildAt(index)?.let { child ->
                val num = Math.abs(child.top - 0)
                if (num < min) {
                    closetIndex = index
                    min = num
                }
            }
        }
        // Child indexes are relative to the visible window, e.g. first visible 5 and closest child
        // 1 give adapter item 6.
        return adapter.getItemAt(firstVisiblePosition + closetIndex)
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Defaults when no attributes are given; the attribute branch uses the same values as
        // fallbacks.
        itemHeight = resources.getDimensionPixelSize(R.dimen.dp20)
        textSize = resources.getDimension(R.dimen.sp_14)

        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SocoPickerView)
            // 选中项字体颜色
            selectedTextColor = typedArray.getColor(R.styleable.SocoPickerView_textColorSelected, Color.WHITE)
            // 未选中项字体颜色
            unselectedTextColor = typedArray.getColor(R.styleable.SocoPickerView_textColorUnselected, Color.GRAY)
            // 条目高度
            itemHeight = typedArray.getDimensionPixelSize(
                R.styleable.SocoPickerView_itemHeight,
                resources.getDimensionPixelSize(R.dimen.dp20)
            )
            // 字体尺寸
            textSize = typedArray.getDimension(R.styleable.SocoPickerView_textSize, resources.getDimension(R.dimen.sp_14))
            //选择哪条线
            selectLinePosition = typedArray.getInteger(R.styleable.SocoPickerView_selectLine, 0)
            typedArray.recycle()
        }

        // 设置条目直接间的divider
        dividerHeight = 0
        // 隐藏垂直滚动条
        isVerticalScrollBarEnabled = false
        overScrollMode = OVER_SCROLL_NEVER
        setOnItemClickListener(PickerItemClickListener(this))
        setAdapter(adapter)
        // 设置滚动监听
        setOnScrollListener(object : OnScrollListener {
            override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                // 根据当前child top与指定选中线的离得最近的设为选中项
                // 依次设置child的TextColor
                val selectLineY = selectLinePosition * itemHeight
                var diff = 0
                var min = Int.MAX_VALUE
                var closetIndex = 0
                if (childCount > 0) {
                    for (i in 0..childCount) {
                        getChildAt(i)?.let {
                            diff = Math.abs(it.top - selectLineY)
                            if (diff < min) {
                                closetIndex = i
                                min = diff
                            }
                        }
                    }
                    // Every visible TextView is recolored here, not in getView, so recycled rows
                    // get the right color.
                    for (index in 0..visibleItemCount) {
                        getChildAt(index)?.let { child ->
                            if (child is TextView) {
                                child.setTextColor(if (index == closetIndex) selectedTextColor else unselectedTextColor)
                            }
                        }
                    }
                }
            }

            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
                // Acts only once scrolling has stopped.
                if (scrollState != OnScrollListener.SCROLL_STATE_IDLE) {
                    return
                }
                var min = Int.MAX_VALUE
                var closetIndex = 0
                var diff: Int
                for (i in 0..childCount) {
                    val child = getChildAt(i)
                    child?.let {
                        diff = Math.abs(it.top - 0)
                        if (diff < min) {
                            closetIndex = i
                            min = diff
                        }
                    }
                }
                smoothScrollToPositionFromTop(firstVisiblePosition + closetIndex, 0)
                // The listener is notified at once, without waiting for the smooth scroll to
                // finish.
                onItemSelectedListener?.onItemSelected(
                    firstVisiblePosition + closetIndex,
                    adapter.getItemAt(firstVisiblePosition + closetIndex)
                )
            }
        })
    }

    /**
     * 设置item选中监听
     *
     * @param l 监听
     */
    fun setOnItemSelectedListener(l: ItemSelectionListener<T>?) {
        onItemSelectedListener = l
    }

    /**
     * Read by the scroll listener and PickerItemClickListener, and set only through
     * setOnItemSelectedListener.
     */
    var onItemSelectedListener: ItemSelectionListener<T>? = null
        private set

    inner class ItemAdapter : BaseAdapter() {
        internal val items: MutableList<T> = mutableListOf()

        override fun getCount(): Int {
            return items.size
        }

        /**
         * Typed access, unlike getItem, which returns Any?.
         */
        fun getItemAt(index: Int): T {
            return items[index]
        }

        override fun getItem(position: Int): Any? {
            return items[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * A recycled TextView gets only new text, because size, gravity and the itemHeight layout
         * params are set once when the view is created.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var convertView = convertView
            convertView?.also {
                if (it is TextView) {
                    it.text = items[position].getString()
                }
            } ?: run {
                convertView = TextView(context)
                convertView!!.layoutParams = AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    itemHeight
                )
                (convertView as TextView).text = items[position].getString()
                (convertView as TextView).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                (convertView as TextView).gravity = Gravity.CENTER
            }

            return convertView!!
        }
    }

    companion object {
        /**
         * Child index that PickerItemClickListener checks for the top row.
         */
        const val DEFAULT_INDEX = 0
    }
}
