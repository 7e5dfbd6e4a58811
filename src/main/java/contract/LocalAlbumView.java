package contract;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.overseagrapher.View.ButtonAnimationLinearlayout;

/**
 * View of LocalAlbumActivity, used by LocalAlbumPresenter.
 */
public interface LocalAlbumView {
    ButtonAnimationLinearlayout getBallView();

    RecyclerView getRecyclerView();

    /** The "select" / "cancel" text of the title bar. */
    TextView getHeaderTextView();

    TextView getTitleView();

    TextView getDeleteTextView();
}
