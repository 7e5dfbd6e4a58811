package com.galnonex.galnonex33.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Search box of the country-code picker: every edit filters the list by the typed text (an empty
 * box shows all countries again).
 */
public class SearchTextWatcher implements TextWatcher {
    private final ScSelectCountryActivity activity;

    public SearchTextWatcher(ScSelectCountryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.filterCountries(s.toString().trim());
    }
}
