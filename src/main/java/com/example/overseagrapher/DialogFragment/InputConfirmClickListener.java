/*
 * Handles a debounced tap on an IosInputDialog's confirm button by dismissing the dialog.
 * requireNonNull checks the callback first, so a null callback throws NullPointerException and the
 * dialog stays open.
 */
package com.example.overseagrapher.DialogFragment;

import android.view.View;

import java.util.Objects;

import com.galnonex.lib.utils.DebouncedClickListener;

public class InputConfirmClickListener extends DebouncedClickListener {

    public final IosInputDialog dialog;

    public InputConfirmClickListener(final IosInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDebouncedClick(View v) {
        dialog.dialog_ios_input_et_input.getText().toString();
        Objects.requireNonNull(dialog.callback);

        dialog.dismiss();
    }
}
