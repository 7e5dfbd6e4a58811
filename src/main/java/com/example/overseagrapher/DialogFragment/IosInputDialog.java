package com.example.overseagrapher.DialogFragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;

import com.example.overseagrapher.DialogFragment.BaseDialogFragment.BaseDialogFragment;
import com.example.overseagrapher.R;

import java.lang.ref.WeakReference;

/**
 * Centred dialog with two labels, a text field and two buttons. It has no setters, so callers fill
 * the public string or resource-ID fields directly.
 */
public class IosInputDialog extends BaseDialogFragment {

    public int firstResId;
    public int secondResId;
    public int firstButtonResId;
    public int secondButtonResId;
    public String firstText;
    public String secondText;
    public String firstButtonText;
    public String secondButtonText;
    public boolean usesStrings;
    public IosInputDialogCallback callback;

    @BindView(R.id.dialog_ios_input_tv_01)
    public TextView dialog_ios_input_tv_01;
    @BindView(R.id.dialog_ios_input_tv_02)
    public TextView dialog_ios_input_tv_02;
    @BindView(R.id.dialog_ios_input_et_input)
    public EditText dialog_ios_input_et_input;
    @BindView(R.id.dialog_button_input_tv_first)
    public TextView dialog_button_input_tv_first;
    @BindView(R.id.dialog_button_input_tv_second)
    public TextView dialog_button_input_tv_second;

    /**
     * Declares no methods; the callback is only checked for null.
     */
    public interface IosInputDialogCallback {
    }

    @Override
    public boolean isCancelableOnTouchOutside() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_ios_input;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // These copies are written back unchanged. The check only decides whether usesStrings
        // becomes true.
        String firstText = this.firstText;
        String secondText = this.secondText;
        String firstButtonText = this.firstButtonText;
        String secondButtonText = this.secondButtonText;
        IosInputDialogCallback callback = this.callback;

        // The empty branch means a failed check leaves usesStrings as it was.
        if (TextUtils.isEmpty(firstText) || TextUtils.isEmpty(secondText) || TextUtils.isEmpty(firstButtonText) || TextUtils.isEmpty(secondButtonText) || callback == null) {
        } else {
            this.firstText = firstText;
            this.secondText = secondText;
            this.firstButtonText = firstButtonText;
            this.secondButtonText = secondButtonText;
            this.callback = callback;
            usesStrings = true;
        }

        // Here all four resource IDs must be valid. An unset ID of 0 makes getString throw
        // Resources.NotFoundException.
        if (!usesStrings) {
            this.firstText = context.getResources().getString(firstResId);
            this.secondText = context.getResources().getString(secondResId);
            this.firstButtonText = context.getResources().getString(firstButtonResId);
            this.secondButtonText = context.getResources().getString(secondButtonResId);
        }

        dialog_ios_input_tv_01.setText(this.firstText);
        dialog_ios_input_tv_02.setText(this.secondText);
        dialog_button_input_tv_first.setText(this.firstButtonText);
        dialog_button_input_tv_second.setText(this.secondButtonText);

        dialog_button_input_tv_first.setOnClickListener(new InputConfirmClickListener(this));
        dialog_button_input_tv_second.setOnClickListener(new InputRenameClickListener(this));

        return dialog;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    private class InputConfirmClickListener implements View.OnClickListener {

        WeakReference<DialogFragment> weakReference = null;

        public InputConfirmClickListener(DialogFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        /**
         * The confirm button has no action and does not dismiss the dialog.
         */
        @Override
        public void onClick(View v) {

        }
    }

    private class InputRenameClickListener implements View.OnClickListener {

        WeakReference<DialogFragment> weakReference = null;

        public InputRenameClickListener(DialogFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onClick(View v) {
            // Clears the field, then focuses it. After clearing, the length is 0, so the cursor
            // lands at position 0.
            dialog_ios_input_et_input.getText().clear();
            dialog_ios_input_et_input.setFocusable(true);
            dialog_ios_input_et_input.requestFocus();
            dialog_ios_input_et_input.setSelection(dialog_ios_input_et_input.getText().length());
        }
    }
}
