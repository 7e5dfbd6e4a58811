package app.animation;

import androidx.annotation.NonNull;

/**
 * Adapts an IntProperty to the platform's android.util.IntProperty. Reads are delegated to the
 * wrapped property's getValue, writes to its setValue.
 */
public class IntPropertyAdapter<T> extends android.util.IntProperty {
    public final IntProperty<T> property;

    /**
     * str is not used, and the superclass receives null.
     */
    public IntPropertyAdapter(IntProperty<T> property, String str) {
        super(null);
        this.property = property;
    }

    @Override
    @NonNull
    public Object get(@NonNull Object o) {
        return this.property.getValue((T) o);
    }

    @Override
    public void setValue(@NonNull Object o, int value) {
        this.property.setValue((T) o, value);
    }
}
