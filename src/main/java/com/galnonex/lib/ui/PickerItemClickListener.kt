/*
 * Tap handler for SocoPickerView: tapping the item already settled at the top reports it straight
 * to the selection listener, while any other tap smooth-scrolls that item to the top.
 */
package com.galnonex.lib.ui

import android.view.View
import android.widget.AdapterView

/**
 * 条目单击事件监听
 */
class PickerItemClickListener<T : SocoPickerView.LabeledItem>(private val pickerView: SocoPickerView<T>) :
    AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (pickerView.firstVisiblePosition == position) {
            // 当前已是选中项，再判断当前top位置是否已定位为选中位置
            val child = pickerView.getChildAt(SocoPickerView.DEFAULT_INDEX)
            // A top of 0 means the snap to this row has already finished.
            if (child != null && child.top == 0) {
                // 已在选中项位置
                pickerView.onItemSelectedListener?.onItemSelected(position, pickerView.adapter.getItemAt(position))
                return
            }
        }
        // 精确滚动到指定位置
        pickerView.smoothScrollToPositionFromTop(position, 0)
    }
}
