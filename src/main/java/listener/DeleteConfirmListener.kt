package listener

import com.branodex.cocoadialog.CocoaDialog
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.fragment.ScBaseSwipeRecyclerViewFragment
import com.galnonex.lib.ui.DialogBuilder

/**
 * Buttons of DialogFactory's message dialog. Either button closes the dialog; then cancel
 * (textView_cancel) goes to cancelListener and confirm (textView_confirm) to confirmListener, or,
 * when made for a swipe list, confirm deletes that list's item. A null listener only closes.
 */
class DeleteConfirmListener : DialogBuilder.OnButtonClickListener {
    private val cancelListener: DialogBuilder.OnButtonClickListener?
    private val confirmListener: DialogBuilder.OnButtonClickListener?
    private val fragment: ScBaseSwipeRecyclerViewFragment<*>?
    private val item: Any?

    constructor(
        cancelListener: DialogBuilder.OnButtonClickListener?,
        confirmListener: DialogBuilder.OnButtonClickListener?
    ) {
        this.cancelListener = cancelListener
        this.confirmListener = confirmListener
        fragment = null
        item = null
    }

    /** Confirm deletes just [item] from the fragment's list. */
    constructor(fragment: ScBaseSwipeRecyclerViewFragment<*>, item: Any?) {
        cancelListener = null
        confirmListener = null
        this.fragment = fragment
        this.item = item
    }

    override fun onButtonClick(dialog: CocoaDialog, buttonId: Int) {
        dialog.dismiss()
        when (buttonId) {
            R.id.textView_cancel -> cancelListener?.onButtonClick(dialog, buttonId)
            R.id.textView_confirm -> {
                confirmListener?.onButtonClick(dialog, buttonId)
                @Suppress("UNCHECKED_CAST")
                (fragment as ScBaseSwipeRecyclerViewFragment<Any?>?)?.run {
                    // The selection is replaced by this item, so only it is deleted.
                    selectedItems.clear()
                    selectedItems.add(item)
                    deleteItems(selectedItems)
                }
            }
        }
    }
}
