/*
 * Shows a PDF whose URL and title arrive in the launch intent, caching the file in the app's files
 * directory under the MD5 of the URL. If that file already exists it is shown at once; otherwise
 * downloadAndLoad fetches it behind a loading dialog and shows it from listener method o. Any load
 * or enqueue error deletes the cached file and offers a retry that downloads again. Each download
 * replaces the fetch instance, and m() is called on the old one, on back and on destroy.
 */
package com.galnonex.galnonex33.activity

import android.annotation.SuppressLint
import android.view.View
import com.github.barteksc.pdfviewer.PDFView
import com.galnonex.lib.network.DelegatingCancelListener
import com.galnonex.lib.utils.AppInfo
import com.galnonex.lib.utils.DialogUtils
import com.galnonex.lib.utils.StringUtils
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.ui.ScTitleBar
import app.dialog.DialogFactory
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchConfiguration
import com.tonyodev.fetch2.FetchListener
import com.tonyodev.fetch2.NetworkType
import com.tonyodev.fetch2.Priority
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2core.DownloadBlock
import com.tonyodev.fetch2core.Func
import java.io.File

open class ScPdfActivity : ScBaseActivity() {
    /**
     * Assigned only when the intent carries a URL; showPdf, onLoadFailed and the download request
     * all read it, so they depend on that assignment.
     */
    private lateinit var filePath: String
    private var fetch: Fetch? = null
    private var pdfUrl: String? = null
    override fun onClicked(view: View) {}
    override fun getLayoutId(): Int {
        return R.layout.activity_pdf
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        val launchIntent = intent
        if (launchIntent != null) {
            pdfUrl = launchIntent.getStringExtra("intent_key0")
            val pdfTitle = launchIntent.getStringExtra("intent_key1")
            findViewOfType(R.id.title_bar, ScTitleBar::class.java).setTitleStr(pdfTitle)
            val url = pdfUrl ?: return
            // Hashing the URL gives a stable name, so reopening the same URL reuses the cached
            // file instead of downloading it again.
            val filename = StringUtils.md5(url)
            filePath = filesDir.toString() + "/" + filename
            if (!showPdf()) {
                downloadAndLoad()
            }
        }
    }

    fun downloadAndLoad() {
        loadingDialog.setCanceledOnTouchOutside(false)
        showDialog(loadingDialog)
        loadingDialog.setOnCancelListener(DelegatingCancelListener(this))
        val configuration = FetchConfiguration.Builder(AppInfo.application)
            .setDownloadConcurrentLimit(3)
            .setNamespace("LibGlobalFetchLib")
            .build()
        // Any earlier instance gets m() before the field is overwritten, the same call made on
        // back and destroy.
        fetch?.m()
        fetch = Fetch.Impl.getInstance(configuration)
        // pdfUrl is only non-null past the check in initView, and retries come from a dialog shown
        // after that point, so the !! relies on that order.
        val request = Request(pdfUrl!!, filePath)
        request.priority = Priority.HIGH
        request.networkType = NetworkType.ALL
        // Of these overrides, only o has a body: it dismisses the loading dialog and reruns
        // showPdf on the downloaded path.
        fetch?.f(object : FetchListener {
            override fun x(download: Download) {}
            override fun q(download: Download) {}
            override fun t(download: Download) {}
            override fun y(download: Download) {}
            override fun a(download: Download, downloadBlocks: List<DownloadBlock>, totalBlocks: Int) {}
            override fun u(download: Download) {}
            override fun d(download: Download, downloadBlock: DownloadBlock, totalBlocks: Int) {}
            override fun l(download: Download) {}

            override fun b(download: Download, error: Error, throwable: Throwable?) {}
            override fun c(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long) {}
            override fun z(download: Download, waitingOnNetwork: Boolean) {}
            override fun o(download: Download) {
                DialogUtils.dismissDialog(loadingDialog)
                showPdf()
            }

            override fun f(download: Download) {}
        })?.enqueue(request, object : Func<Request> {
            override fun call(result: Request) {}
        }, object : Func<Error> {
            override fun call(result: Error) {
                DialogUtils.dismissDialog(loadingDialog)
                onLoadFailed()
            }
        })
    }

    private fun showPdf(): Boolean {
        val file = File(filePath)
        return if (file.exists()) {
            val pdfView = findViewById<PDFView>(R.id.pdfView)
            // Recycling first clears any document already in the view, for example after a retry,
            // before the file is loaded again.
            pdfView.recycle()
            // Returning true means loading started, not that it succeeded; render errors reach
            // onLoadFailed later.
            pdfView.fromFile(file)
                .onError { onLoadFailed() }
                .load()
            true
        } else false
    }

    fun onLoadFailed() {
        // Without deleting the file, the cache check in showPdf would keep opening the same broken
        // file instead of downloading a fresh one.
        val file = File(filePath)
        if (file.exists()) {
            file.delete()
        }
        // The negative button has empty text and does nothing, while retry calls downloadAndLoad
        // directly and skips the cache check.
        val dialog = DialogFactory.showMessageDialog(this, getString(R.string.load_failed), null, "", { _, _ -> }, getString(R.string.retry), { _, _ ->
            downloadAndLoad()
        })
        showDialog(dialog)
    }

    override fun onBackPressed() {
        // m() is called before finish, and super.onBackPressed is never called.
        fetch?.m()
        finish()
    }

    override fun onDestroy() {
        fetch?.m()
        super.onDestroy()
    }
}
