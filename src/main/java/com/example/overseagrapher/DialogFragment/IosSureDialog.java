/*
 * Shows a centered one-button confirmation whose title, message and button label come from string
 * resource ids or from plain strings. Callers take the shared static instance from getInstance or
 * newInstance, configure it with setResIds or setTexts, and call show. The showRequested flag and
 * the isAdded and showing checks keep repeated show calls from adding the dialog twice.
 * onCreateDialog clears the flag, restores saved inputs, resolves ids when needed and binds the
 * button, and onSaveInstanceState writes both input sets.
 */
package com.example.overseagrapher.DialogFragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.example.overseagrapher.DialogFragment.BaseDialogFragment.BaseDialogFragment;
import com.example.overseagrapher.R;

import java.lang.ref.WeakReference;

public class IosSureDialog extends BaseDialogFragment {

    public interface IosSureDialogCallback {
        void onConfirm(IosSureDialog container);
    }

    public int titleResId;
    public int messageResId;
    public int buttonResId;

    public String title;
    public String message;
    public String buttonText;

    public IosSureDialogCallback callback;
    /**
     * setResIds clears it and setTexts sets it, so the last successful setter decides whether
     * onCreateDialog reads ids or strings.
     */
    public boolean usesStrings;
    /** Set on show until the dialog is created, so a second quick call does not add it twice. */
    public boolean showRequested;

    @BindView(R.id.dialog_ios_sure_tv_title)
    public TextView dialog_ios_sure_tv_title;
    @BindView(R.id.dialog_ios_sure_tv_message)
    public TextView dialog_ios_sure_tv_message;
    @BindView(R.id.dialog_button_sure_tv_frist)
    public TextView dialog_button_sure_tv_frist;

    /**
     * Shared dialog from getInstance; show acts on this field rather than on the receiver.
     */
    public static IosSureDialog instance;

    public static IosSureDialog getInstance() {
        if (instance == null) {
            instance = new IosSureDialog();
        }
        return instance;
    }

    @Override
    public boolean isCancelableOnTouchOutside() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_ios_sure;
    }

    public IosSureDialog setResIds(int titleResId, int messageResId, int buttonResId, IosSureDialogCallback callback){
        // All three ids must be nonzero, or null is returned and no field changes; the callback
        // may be null.
        if (titleResId != 0 && messageResId != 0 && buttonResId != 0) {
            this.titleResId = titleResId;
            this.messageResId = messageResId;
            this.buttonResId = buttonResId;
            this.callback = callback;
            usesStrings = false;
            return this;
        } else {
            return null;
        }
    }

    public IosSureDialog setTexts(String title, String message, String buttonText, IosSureDialogCallback callback) {
        // Title, message and button text must all be non-empty and the callback non-null; any
        // failed check returns null before a field is written.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(message) || TextUtils.isEmpty(buttonText)) {
            return null;
        } else if (callback == null){
            return null;
        }

        this.title = title;
        this.message = message;
        this.buttonText = buttonText;
        this.callback = callback;
        usesStrings = true;

        return this;
    }

    /**
     * Returns the shared instance rather than a new object, so earlier settings stay until a
     * setter replaces them.
     */
    public static IosSureDialog newInstance() {
        return getInstance();
    }

    public void showDialog(FragmentManager fragmentManager) {
        show(fragmentManager);
    }

    public synchronized void show(FragmentManager fragmentManager) {
        if (instance != null) {
            if (instance.getDialog() == null || (instance.getDialog() != null && !instance.getDialog().isShowing())) {
                Log.i(TAG,"IosSureDialog.isAdded():"+instance.isAdded());
                // The flag is read and set on the receiver, while isAdded and show use the static
                // instance; the two are the same object when the receiver came from getInstance.
                if (!instance.isAdded() && !showRequested) {
                    showRequested = true;
                    instance.show(fragmentManager,TAG);
                }
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Cleared first, so a later show can run again once this dialog has been dismissed; if the
        // dialog is never created after show, the flag stays set and show does nothing.
        showRequested = false;

        // This key appears only in a bundle written by onSaveInstanceState below.
        if (savedInstanceState != null && savedInstanceState.containsKey("usesStrings")) {
            usesStrings = savedInstanceState.getBoolean("usesStrings");
            titleResId = savedInstanceState.getInt("titleResId");
            messageResId = savedInstanceState.getInt("messageResId");
            buttonResId = savedInstanceState.getInt("buttonResId");
            title = savedInstanceState.getString("title");
            message = savedInstanceState.getString("message");
            buttonText = savedInstanceState.getString("buttonText");
        }

        // Resource mode resolves the three ids here; an id of 0 makes getString throw
        // Resources.NotFoundException.
        if (!usesStrings) {
            title = context.getResources().getString(titleResId);
            message = context.getResources().getString(messageResId);
            buttonText = context.getResources().getString(buttonResId);
        }

        dialog_ios_sure_tv_title.setText(title);
        dialog_ios_sure_tv_message.setText(message);
        dialog_button_sure_tv_frist.setText(buttonText);

        dialog_button_sure_tv_frist.setOnClickListener(new SureConfirmClickListener(this));

        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("usesStrings", usesStrings);
        outState.putInt("titleResId", titleResId);
        outState.putInt("messageResId", messageResId);
        outState.putInt("buttonResId", buttonResId);
        outState.putString("title", title);
        outState.putString("message", message);
        outState.putString("buttonText", buttonText);
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }
}
