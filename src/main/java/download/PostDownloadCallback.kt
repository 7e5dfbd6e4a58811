package download

import com.galnonex.galnonex33.R
import com.galnonex.lib.utils.ViewUtils

/**
 * Toasts of a post's video download, posted to the main thread: START when the download begins.
 */
class PostDownloadCallback private constructor(private val text: Int) : Runnable {

    override fun run() {
        ViewUtils.showToastResource(text)
    }

    companion object {
        @JvmField
        val START = PostDownloadCallback(R.string.sf_download_started)
    }
}
