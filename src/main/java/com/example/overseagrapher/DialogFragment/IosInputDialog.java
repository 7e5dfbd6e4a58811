/*
 * Shows a centered dialog with two labels, a text input and two buttons, and an outside touch does
 * not close it. Callers fill its public fields before the dialog is created. usesStrings decides
 * whether onCreateDialog reads the resource id fields or the string fields.
 */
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

public class IosInputDialog extends BaseDialogFragment {

    public int firstResId;
    public int secondResId;
    public int firstButtonResId;
    public int secondButtonResId;
    public String firstText;
    public String secondText;
    public String firstButtonText;
    public String secondButtonText;
    /**
     * False by default, so unless a caller sets it, onCreateDialog resolves the four id fields,
     * and any id left at 0 makes getString throw Resources.NotFoundException.
     */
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

        // In resource mode the resolved texts overwrite the string fields, so any strings set
        // earlier are lost.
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

        // The first button gets InputConfirmClickListener and the second gets
        // InputRenameClickListener, each constructed with this dialog.
        dialog_button_input_tv_first.setOnClickListener(new InputConfirmClickListener(this));
        dialog_button_input_tv_second.setOnClickListener(new InputRenameClickListener(this));

        return dialog;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }
}
