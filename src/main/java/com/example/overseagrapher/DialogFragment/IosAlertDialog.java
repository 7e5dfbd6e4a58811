/*
 * Shows a centered two-button alert whose title, message and button labels come from string
 * resource ids or from plain strings. Callers take the shared static instance from getInstance or
 * newInstance. They configure it with setResIds, setTexts or setContent, each of which returns the
 * dialog or null when the input is rejected, and then call show or showDialog. onCreateDialog
 * turns the chosen inputs into view text and click listeners. onSaveInstanceState and the restore
 * branch of onCreateDialog carry both input sets across recreation.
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

public class IosAlertDialog extends BaseDialogFragment {

    /**
     * The setContent overload that takes an OnAlertClickListener adapts it to this interface,
     * forwarding onPositiveClick to onCancel and onNegativeClick to onConfirm.
     */
    public interface IosAlertDialogCallback {
        void onPositiveClick();
        void onNegativeClick();
    }

    /** Callback by meaning: the first button cancels, the second confirms. */
    public interface OnAlertClickListener {
        void onConfirm();
        void onCancel();
    }

    /**
     * Used when usesStrings is false; onCreateDialog resolves these ids and overwrites the string
     * fields below with the results.
     */
    public int titleResId;
    public int messageResId;
    public int firstButtonResId;
    public int secondButtonResId;
    public String title;
    public String message;
    public String firstButtonText;
    public String secondButtonText;

    /**
     * setResIds clears it and setTexts sets it, so the last successful setter decides which input
     * set is used.
     */
    public boolean usesStrings;
    public IosAlertDialogCallback callback;

    /**
     * Shared dialog from getInstance; show acts on this field rather than on the receiver, and a
     * restored fragment assigns itself here.
     */
    public static IosAlertDialog instance;

    @BindView(R.id.dialog_ios_alert_tv_title)
    public TextView dialog_ios_alert_tv_title;
    @BindView(R.id.dialog_ios_alert_tv_message)
    public TextView dialog_ios_alert_tv_message;
    @BindView(R.id.dialog_button_input_tv_first)
    public TextView dialog_button_input_tv_first;
    @BindView(R.id.dialog_button_input_tv_second)
    public TextView dialog_button_input_tv_second;

    /**
     * Runs only when the static instance has a showing dialog. The field is cleared before the
     * argument is dismissed, so the next getInstance builds a new dialog.
     */
    public static void dismissInstance(IosAlertDialog iosAlertDialog) {
        if (instance!=null&&instance.getDialog()!=null&& instance.getDialog().isShowing()) {
            instance = null;
            iosAlertDialog.dismiss();
        }
    }
    public static IosAlertDialog getInstance() {
        if (instance == null) {
            instance = new IosAlertDialog();
        }
        return instance;
    }

    @Override
    public boolean isCancelableOnTouchOutside() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_ios_alert;
    }

    /**
     * Any id of 0 returns null and changes no field; for example setResIds(a, 0, b, c, cb) returns
     * null. The callback is stored without a null check.
     */
    public IosAlertDialog setResIds(int titleResId, int messageResId, int firstButtonResId, int secondButtonResId, IosAlertDialogCallback callback) {
        if (titleResId != 0 && messageResId != 0 && firstButtonResId != 0 && secondButtonResId != 0) {
            this.titleResId = titleResId;
            this.messageResId = messageResId;
            this.firstButtonResId = firstButtonResId;
            this.secondButtonResId = secondButtonResId;
            this.callback = callback;
            usesStrings = false;
            return this;
        } else {
            return null;
        }
    }

    /**
     *  设置文本和监听
     *
     * @param title             标题（可以为空）
     * @param message           内容（可为空）
     * @param firstButtonText   按钮1（不可为空）
     * @param secondButtonText  按钮2（不可为空）
     * @param callback          监听（不可为空）
     */
    public IosAlertDialog setTexts(String title, String message, String firstButtonText, String secondButtonText, IosAlertDialogCallback callback) {
        // Rejected when title and message are both empty or when either button text is empty; a
        // null title with a non-empty message passes.
        if ((TextUtils.isEmpty(title) && TextUtils.isEmpty(message)) || TextUtils.isEmpty(firstButtonText) || TextUtils.isEmpty(secondButtonText)) {
            return null;
        } else {
            // A null callback also returns null, and a rejected call never changes the fields.
            if (callback != null) {
                this.title = title;
                this.message = message;
                this.firstButtonText = firstButtonText;
                this.secondButtonText = secondButtonText;
                this.callback = callback;
                usesStrings = true;
                return this;
            } else {
                return null;
            }
        }
    }

    /**
     * Returns the shared instance rather than a new object, so an earlier configuration stays
     * until a setter replaces it.
     */
    public static IosAlertDialog newInstance() {
        return getInstance();
    }

    public IosAlertDialog setContent(String title, String message, String firstButtonText, String secondButtonText, IosAlertDialogCallback callback) {
        return setTexts(title, message, firstButtonText, secondButtonText, callback);
    }

    /**
     * cancelText labels the first button and confirmText the second. The wrapper is never null, so
     * a null listener passes the check in setTexts and only fails with a NullPointerException when
     * a wrapper method runs.
     */
    public IosAlertDialog setContent(String title, String message, String cancelText, String confirmText, final OnAlertClickListener listener) {
        return setContent(title, message, cancelText, confirmText, new IosAlertDialogCallback() {
            @Override
            public void onPositiveClick() {
                listener.onCancel();
            }

            @Override
            public void onNegativeClick() {
                listener.onConfirm();
            }
        });
    }

    public void showDialog(FragmentManager fragmentManager) {
        show(fragmentManager);
    }

    /**
     * 显示弹窗
     */
    public synchronized void show(FragmentManager fragmentManager) {
        // Shows the static instance only if it exists, its dialog is absent or hidden, and it is
        // not yet added. Otherwise the call does nothing, and this includes every call after
        // dismissInstance until getInstance is called again.
        if (instance!=null) {
            if (instance.getDialog()==null || (instance.getDialog()!=null && !instance.getDialog().isShowing())) {
                Log.i(TAG,"iosAlertDialog.isAdded():"+instance.isAdded());
                if (!instance.isAdded()) {
                    instance.show(fragmentManager,TAG);
                }
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // This key appears only in a bundle written by onSaveInstanceState below; the restored
        // fragment also becomes the static instance.
        if (savedInstanceState != null && savedInstanceState.containsKey("usesStrings")) {
            instance = this;
            usesStrings = savedInstanceState.getBoolean("usesStrings");
            titleResId = savedInstanceState.getInt("titleResId");
            messageResId = savedInstanceState.getInt("messageResId");
            firstButtonResId = savedInstanceState.getInt("firstButtonResId");
            secondButtonResId = savedInstanceState.getInt("secondButtonResId");
            title = savedInstanceState.getString("title");
            message = savedInstanceState.getString("message");
            firstButtonText = savedInstanceState.getString("firstButtonText");
            secondButtonText = savedInstanceState.getString("secondButtonText");
        }

        // An id of 0, as when no setter ran, makes getString throw Resources.NotFoundException.
        if (!usesStrings) {
            title = context.getResources().getString(titleResId);
            message = context.getResources().getString(messageResId);
            firstButtonText = context.getResources().getString(firstButtonResId);
            secondButtonText = context.getResources().getString(secondButtonResId);
        }

        // An empty title or message hides its view; for example, an empty title with message text
        // shows only the message and the two buttons.
        if (TextUtils.isEmpty(title)) {
            dialog_ios_alert_tv_title.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(message)) {
            dialog_ios_alert_tv_message.setVisibility(View.GONE);
        }

        dialog_ios_alert_tv_title.setText(title);
        dialog_ios_alert_tv_message.setText(message);

        dialog_button_input_tv_first.setText(firstButtonText);
        dialog_button_input_tv_second.setText(secondButtonText);

        dialog_button_input_tv_first.setOnClickListener(new AlertPositiveClickListener(this));
        dialog_button_input_tv_second.setOnClickListener(new AlertNegativeClickListener(this));

        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("usesStrings", usesStrings);
        outState.putInt("titleResId", titleResId);
        outState.putInt("messageResId", messageResId);
        outState.putInt("firstButtonResId", firstButtonResId);
        outState.putInt("secondButtonResId", secondButtonResId);
        outState.putString("title", title);
        outState.putString("message", message);
        outState.putString("firstButtonText", firstButtonText);
        outState.putString("secondButtonText", secondButtonText);
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }
}
