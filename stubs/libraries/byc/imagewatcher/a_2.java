// Stand-in for the ImageWatcher library (not served by the registry here): keeps an animated image
// (GIF and the like) running only while its view is attached.
package byc.imagewatcher;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;

public final class a_2 implements View.OnAttachStateChangeListener {
    public final b a;

    public a_2(b info) {
        this.a = info;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        Drawable drawable = a.a.getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        Drawable drawable = a.a.getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
    }
}
