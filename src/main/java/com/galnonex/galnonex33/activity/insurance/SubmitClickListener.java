/*
 * Debounced submit handler that sends the code currently typed into the activity's barcode input,
 * together with its serial number, through submitActivation. It passes no interval to the
 * superclass, unlike the 3000 listeners.
 */
package com.galnonex.galnonex33.activity.insurance;

import android.view.View;

import com.galnonex.lib.utils.DebouncedClickListener;

public class SubmitClickListener extends DebouncedClickListener {
    public final InsurancePayConfirmActivity activity;
    public SubmitClickListener(InsurancePayConfirmActivity activity){
        this.activity = activity;
    }

    @Override
    public void onDebouncedClick(View v) {
        InsurancePayConfirmActivity.submitActivation(this.activity, activity.barcodeInput.getText().toString(), activity.serialNumber);
    }
}
