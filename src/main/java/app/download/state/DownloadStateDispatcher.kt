/*
 * Holds the most recent download list reported by the download manager and passes changes on to
 * registered DownloadListener instances. dispatch() first stores the list, then, except for
 * block-progress updates, posts a task through m_2.c. That task notifies every listener while
 * holding the listener set's lock.
 */
package app.download.state

import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Status
import com.tonyodev.fetch2.fetch.m_2
import com.tonyodev.fetch2core.Reason
import listener.DownloadListener
import listener.ExitDialogListener

class DownloadStateDispatcher(
    id: Int,
    namespace: String
): ExitDialogListener {

    /**
     * Volatile, so a thread reading downloads sees the list most recently assigned by dispatch().
     */
    @Volatile
    @JvmField
    var downloads: List<Download> = emptyList()

    /**
     * dispatch() iterates this set while synchronized on the set itself.
     */
    @JvmField
    val listeners = mutableSetOf<DownloadListener>()

    /** Stores the latest downloads and notifies the listeners, except for block updates. */
    fun dispatch(downloads: List<Download>, changedDownload: Download?,
                 reason: Reason
    ) {

        // The list is stored even when no notification follows.
        this.downloads = downloads
        val queued = downloads.filter { download -> download.status == Status.QUEUED }

        val added = downloads.filter { download -> download.status == Status.ADDED }

        val paused = downloads.filter { download -> download.status == Status.PAUSED }

        val downloading = downloads.filter { download -> download.status == Status.DOWNLOADING }

        val completed = downloads.filter { download -> download.status == Status.COMPLETED }

        val cancelled = downloads.filter { download -> download.status == Status.CANCELLED }

        val failed = downloads.filter { download -> download.status == Status.FAILED }

        val deleted = downloads.filter { download -> download.status == Status.DELETED }

        val removed = downloads.filter { download -> download.status == Status.REMOVED }

        // Block updates only refresh the stored list and are never forwarded.
        if (reason != Reason.DOWNLOAD_BLOCK_UPDATED) {
            // Listeners run later on the thread behind m_2.c, not on the caller of dispatch().
            m_2.c.post {
                synchronized(listeners) {

                    for (listener in listeners) {

                        listener.onDownloadsChanged(downloads, reason)

                        // Each listener gets onDownloadChanged only when a specific download is
                        // given, and always after its onDownloadsChanged.
                        changedDownload?.let {
                            listener.onDownloadChanged(downloads, it, reason)
                        }
                    }


                }
            }
        }

    }


}
