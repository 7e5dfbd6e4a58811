// Stand-in for the ImageWatcher library (not served by the registry here): a size and place for an
// image view inside ImageWatcher (width b, height c, left d, top e), kept per view under a key.
package byc.imagewatcher;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;
import java.util.WeakHashMap;

public final class h_2 {
    /** Key of the state an image takes when fully shown. */
    public static final int k = 1;
    /** Key of the state an image opens from and closes to. */
    public static final int ORIGIN = 2;

    private static final Map<View, SparseArray<h_2>> STATES = new WeakHashMap<>();

    public final int a;
    public int b;
    public int c;
    public int d;
    public int e;

    private h_2(int key) {
        this.a = key;
    }

    /** The state kept for view under key, created from the view's current size and place if there is none. */
    public static h_2 d(View view, int key) {
        SparseArray<h_2> states = STATES.get(view);
        if (states == null) {
            states = new SparseArray<>();
            STATES.put(view, states);
        }
        h_2 state = states.get(key);
        if (state == null) {
            state = current(view, key);
            states.put(key, state);
        }
        return state;
    }

    /** Puts view at once into the state kept for it under key, if there is one. */
    public static void b(View view, int key) {
        SparseArray<h_2> states = STATES.get(view);
        h_2 state = states == null ? null : states.get(key);
        if (state != null) {
            apply(view, state.b, state.c, state.d, state.e);
        }
    }

    /** A snapshot of the view's size and place, not kept. */
    static h_2 current(View view, int key) {
        h_2 state = new h_2(key);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        state.b = params != null && params.width > 0 ? params.width : view.getWidth();
        state.c = params != null && params.height > 0 ? params.height : view.getHeight();
        state.d = (int) view.getTranslationX();
        state.e = (int) view.getTranslationY();
        return state;
    }

    static void apply(View view, int width, int height, float left, float top) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
        }
        view.setTranslationX(left);
        view.setTranslationY(top);
    }
}
