// Stand-in for the iielse ImageViewer library (not served by the registry here): the app's loader
// that fills the view the viewer created for an item, one method per kind of view.
package c2;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.iielse.imageviewer.widgets.video.ExoVideoView2;

public interface g_2 {
    /** Photos (ImageViewerDialogFragment.TYPE_PHOTO). */
    void a(ImageView view, i_2 item, RecyclerView.ViewHolder holder);

    /** Videos (ImageViewerDialogFragment.TYPE_VIDEO). */
    void b(ExoVideoView2 view, i_2 item, RecyclerView.ViewHolder holder);

    /** Very large images (ImageViewerDialogFragment.TYPE_SUBSAMPLING). */
    void c(SubsamplingScaleImageView view, i_2 item, RecyclerView.ViewHolder holder);
}
