/*
 * Implements the ViewBinding contract with no fields or lookups; its getRoot simply returns null.
 */
package com.galnonex.galnonex33.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class UiDialogPostTipsBinding implements ViewBinding {

    @Override
    @NonNull
    public View getRoot() {
        return null;
    }
}
