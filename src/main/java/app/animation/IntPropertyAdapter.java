package app.animation;

import androidx.annotation.NonNull;

import properties.ValueProperty;

/**
 * Adapts an IntProperty to ValueProperty. Reads are delegated to the wrapped property's getValue.
 */
public class IntPropertyAdapter<T> extends ValueProperty {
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
}
