/*
 * Implements ViewBinding with a getRoot that returns null instead of an inflated view.
 */
package com.galnonex.galnonex33.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityMyCoinBinding implements ViewBinding {

    @Override
    @NonNull
    public View getRoot() {
        return null;
    }
}
