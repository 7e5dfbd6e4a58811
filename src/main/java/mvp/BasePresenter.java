package mvp;

/**
 * Base of the dash-camera presenters: holds the view (the activity, through its view interface)
 * between attach and detach. The getters are the names the presenters and activities use.
 */
public class BasePresenter<V> {
    public String TAG = getClass().getSimpleName();
    public String tag = TAG;
    public String logTag = TAG;

    private V viewRef;

    @SuppressWarnings("unchecked")
    public void attach(Object view) {
        this.viewRef = (V) view;
    }

    public void attachView(V view) {
        this.viewRef = view;
    }

    public void detach() {
        this.viewRef = null;
    }

    public void detachView() {
        detach();
    }

    public boolean isAttached() {
        return viewRef != null;
    }

    public V getView() {
        return viewRef;
    }

    public V getMvpView() {
        return viewRef;
    }

    public V getViewHolder() {
        return viewRef;
    }

    public V getHolder() {
        return viewRef;
    }

    public V getActivity() {
        return viewRef;
    }

    public V attachedView() {
        return viewRef;
    }
}
