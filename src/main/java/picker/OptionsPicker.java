/*
 * Shows a titled list dialog with each option's string form and reports the tapped row's position,
 * which is also that option's index in getOptions().
 */
package picker;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-column option picker: shows the options as a list dialog and hands the index of the chosen
 * one to the listener.
 */
public class OptionsPicker<T> {

    public interface OnOptionSelectedListener {
        void onOptionSelected(int index);
    }

    private final Context context;
    private final String title;
    private final List<T> options;
    private final OnOptionSelectedListener listener;

    public OptionsPicker(Context context, String title, List<T> options, OnOptionSelectedListener listener) {
        this.context = context;
        this.title = title;
        // Copied, so later changes to the caller's list don't shift the indices the listener
        // receives.
        this.options = new ArrayList<>(options);
        this.listener = listener;
    }

    public List<T> getOptions() {
        return options;
    }

    public AlertDialog show() {
        CharSequence[] items = new CharSequence[options.size()];
        for (int i = 0; i < items.length; i++) {
            // String.valueOf shows a null option as the text null instead of failing.
            items[i] = String.valueOf(options.get(i));
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(items, (d, which) -> listener.onOptionSelected(which))
                .create();
        // Returned after showing so the caller can dismiss it; picking a row also closes it.
        dialog.show();
        return dialog;
    }
}
