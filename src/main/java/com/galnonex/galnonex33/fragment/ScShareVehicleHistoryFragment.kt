/*
 * Shows the users a vehicle is shared with in a full-window dialog, and reloads the list after a
 * share is cancelled. It must be built with the device number and a dismiss callback. The
 * no-argument constructor exists for system recreation; in that case onCreate dismisses the dialog
 * and onCreateView returns no view. onCreateView sets up the close handlers and the list, then
 * calls loadShareHistory, which fetches the shared users for deviceNo and replaces the adapter's
 * data on success. ShareStatusAdapter calls back into this fragment to reload after a cancel.
 */
package com.galnonex.galnonex33.fragment

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galnonex.lib.network.RequestListener
import com.galnonex.lib.network.SocoRequest
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.network.bean.ScShareStatusBean
import com.galnonex.galnonex33.util.createRequest
import com.galnonex.galnonex33.util.socoApis
import com.galnonex.galnonex33.util.withCallbacks

class ScShareVehicleHistoryFragment() : DialogFragment(),
    RequestListener {
    /**
     * Read by loadShareHistory; left unset when the system recreates the dialog.
     */
    lateinit var deviceNo: String
    /**
     * Called from onDismiss each time the dialog closes.
     */
    lateinit var onDismissCallback: () -> Unit

    constructor(deviceNo: String, onDismissCallback: () -> Unit) : this() {
        this.deviceNo = deviceNo
        this.onDismissCallback = onDismissCallback
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    val viewCache = mutableMapOf<Int, View>()
    val pendingRequests = ArrayList<SocoRequest<*>>()

    /**
     * Created on first access and given this fragment, so its rows can trigger a reload.
     */
    val shareAdapter: ShareStatusAdapter by lazy {
        ShareStatusAdapter(this)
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

    fun loadShareHistory() {
        val builder = createRequest<List<ScShareStatusBean>>()
        builder.withObservable(socoApis().getSharedUsersByDevice(deviceNo))
        builder.withCallbacks({
            // success
            it?.let {
                // A null result leaves the current rows shown.
                shareAdapter.setNewData(it)
            }
        })
        builder.build().execute()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomDialogFragment)
        // A dialog the system rebuilds has lost its vehicle and callback; it closes, and the
        // rebuilt screen loads its vehicles again.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (savedInstanceState != null) return null
        val root = inflater.inflate(R.layout.fragment_share_vehicle_history, container)

        root.findViewById<View>(R.id.imageView_close).setOnClickListener(DismissClickListener(this, DEFAULT_VALUE))
        // Taps on the root, meaning on any area that no child consumes, also close the dialog.
        root.setOnClickListener(DismissClickListener(this, 1))

        // Setup recyclerView
        root.findViewById<RecyclerView>(R.id.recyclerView).let {
            // Two thirds of the screen height, multiplied before dividing so integer division does
            // not truncate to 0: 2400 px gives 4800 / 3 = 1600.
            it.layoutParams.height = it.resources.displayMetrics.heightPixels * 2 / 3
            it.layoutManager = LinearLayoutManager(inflater.context)
            it.adapter = shareAdapter
        }

        loadShareHistory()

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissCallback()
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.window?.apply {
            setGravity(Gravity.CENTER)
            // The window fills the screen, so the root's own click listener covers taps around the
            // content.
            setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
            setNavigationBarColor(Color.WHITE)
        }
    }
}
