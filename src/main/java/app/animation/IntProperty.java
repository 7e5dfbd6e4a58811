/*
 * Presents an int-valued animation property as a platform Property of Integer: get and set route
 * through getValue and setValue. Subclasses must implement setValue, and getValue returns 0 unless
 * overridden.
 */
package app.animation;

import android.annotation.TargetApi;
import android.util.Property;

import androidx.annotation.NonNull;

@TargetApi(14)
public abstract class IntProperty<T> extends Property<T, Integer> {

    public IntProperty() {
        super(Integer.class, null);
    }

    @NonNull
    public Integer getValue(T object) {
        return 0;
    }

    public abstract void setValue(@NonNull T object, int value);

    @Override
    @NonNull
    public Integer get(T object) {
        return getValue(object);
    }

    @Override
    public void set(@NonNull T object, @NonNull Integer value) {
        setValue(object, value);
    }
}
