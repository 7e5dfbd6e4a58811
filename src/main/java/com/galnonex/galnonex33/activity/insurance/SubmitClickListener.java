package com.galnonex.galnonex33.activity.insurance;

import android.view.View;

import clicks.DebouncedClickListener;

/**
 * On click, this submits the input's current text with the activity's serial number.
 */
public class SubmitClickListener extends DebouncedClickListener {
    public final InsurancePayConfirmActivity activity;
    public SubmitClickListener(InsurancePayConfirmActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        InsurancePayConfirmActivity.submitActivation(this.activity, activity.barcodeInput.getText().toString(), activity.serialNumber);
    }
}
