/*
 * When the loading dialog appears, builds an Observable from an h_2 wrapping the stored dialog,
 * runs its subscription on the io scheduler and delivers items on the main thread to a
 * LoadingFrameObserver, so only main-thread code touches the ImageView. The DialogInterface
 * argument is not used.
 */
package app.dialog;

import android.content.DialogInterface;
import android.widget.ImageView;

import com.branodex.cocoadialog.CocoaDialog;

public final class LoadingShowListener implements DialogInterface.OnShowListener {

    public final CocoaDialog dialog;
    public final ImageView imageView;

    public LoadingShowListener(CocoaDialog dialog, ImageView imageView) {
        this.dialog = dialog;
        this.imageView = imageView;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        final CocoaDialog dialog1 = this.dialog;
        final ImageView imageView1 = this.imageView;
        io.reactivex.Observable.create(new androidx.camera.core.impl.h_2(dialog1))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DialogFactory.LoadingFrameObserver(imageView1));
    }
}
