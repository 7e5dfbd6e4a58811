package androidx.databinding;

/**
 * What the data-binding compiler generates for an app (no compiler runs in this build): the
 * component interface through which bindings reach instance binding adapters. This app declares
 * none, so it has no methods.
 */
public interface DataBindingComponent {
}
