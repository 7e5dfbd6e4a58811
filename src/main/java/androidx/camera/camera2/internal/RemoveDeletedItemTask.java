package androidx.camera.camera2.internal;

import com.example.overseagrapher.Bean.SdCardMultiItemEntity;
import com.example.overseagrapher.Fragment.SdCardFragment;

/**
 * UI-thread step after a file deleted from the camera player (result 300): takes the row out of
 * the SD grid and out of the fragment's media list.
 */
public final class RemoveDeletedItemTask implements Runnable {

    public final SdCardFragment fragment;
    public final SdCardMultiItemEntity entity;
    public final int index;

    public RemoveDeletedItemTask(SdCardFragment fragment, SdCardMultiItemEntity entity, int index) {
        this.fragment = fragment;
        this.entity = entity;
        this.index = index;
    }

    @Override
    public void run() {
        SdCardFragment.removeMediaItem(fragment, entity);
        if (fragment.entityList == null) {
            return;
        }
        // The index was found on the network thread; the row is looked up again in case the list
        // changed since.
        int position = index >= 0 && index < fragment.entityList.size() && fragment.entityList.get(index) == entity
                ? index : fragment.entityList.indexOf(entity);
        if (position < 0) {
            return;
        }
        fragment.entityList.remove(position);
        if (fragment.adapter != null) {
            fragment.adapter.notifyItemRemoved(position);
        }
    }
}
