/*
 * RxJava observer that turns each emitted frame number into the matching loadingFrames image on
 * the item's status view; subscription, errors and completion are ignored, so nothing here
 * disposes the stream.
 */
package app.dialog;

import com.galnonex.galnonex33.ui.SeDiagnoseItemView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class DiagnoseIconObserver implements Observer<Object> {

    public final SeDiagnoseItemView itemView;

    public DiagnoseIconObserver(final SeDiagnoseItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onNext(Object o) {
        // Each item must be an Integer, or the cast throws ClassCastException.
        final Integer frame = (Integer) o;
        // Frames that arrive before loadStarted are dropped. Each frame must be a valid index into
        // loadingFrames.
        if(itemView.loadStarted){
            itemView.statusView.setImageResource(SeDiagnoseItemView.loadingFrames[frame]);
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
