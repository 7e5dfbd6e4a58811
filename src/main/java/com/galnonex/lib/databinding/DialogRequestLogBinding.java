/*
 * Empty ViewBinding: no views are stored, and getRoot always returns null here.
 */
package com.galnonex.lib.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogRequestLogBinding implements ViewBinding {

    @Override
    @NonNull
    public View getRoot() {
        return null;
    }
}
