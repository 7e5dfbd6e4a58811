/*
 * Click listener whose mode picks one of two actions. Mode 0, on the location picker, selects the
 * no-location row: it clears the chosen position, address and coordinates, shows that row's check
 * mark, redraws the list row that was checked before and refreshes the OK button. Any other mode
 * starts a media upload from the extras of the given Intent and hides the status view. Both act on
 * the view passed to the constructor, not the clicked one.
 */
package com.galnonex.galnonex33.social.activity

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.social.bean.ScMediaBean
import com.galnonex.galnonex33.social.body.ScPostBody

class ClickActionHandler(
    private val mode: Int,
    private val target: Any,
    private val view: View
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val activity = target as ScChooseLocationActivity
                val locationItemView = this.view
                // -1 marks the no-location row as chosen, so clicking it again does nothing.
                if (activity.selectedPosition != -1) {
                    val oldPosition = activity.selectedPosition
                    activity.selectedPosition = -1
                    activity.selectedLatLng = null
                    activity.selectedAddress = null
                    locationItemView.findViewById<View>(R.id.imageView_selected).visibility =
                        View.VISIBLE
                    if (oldPosition >= 0) {
                        // Adapter items are data positions shifted by the header count. For
                        // example, data row 2 with one header redraws item 3.
                        activity.findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyItemChanged(
                            oldPosition + activity.poiAdapter.headerLayoutCount
                        )
                    }
                    activity.updateOkButton()
                }
            }
            else -> {
                val dataIntent = target as Intent
                val viewUploadStatus = this.view
                val mediaBean = dataIntent.getParcelableExtra<ScMediaBean>("intent_key0")!!
                val body = dataIntent.getSerializableExtra("intent_key1") as ScPostBody
                ScPostMoodActivity.uploadMedia(mediaBean, body)
                viewUploadStatus.visibility = View.INVISIBLE
            }
        }
    }

}
