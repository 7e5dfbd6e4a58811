/*
 * Shows a centered alert that cannot be cancelled, with an icon, title and message, and sizes its
 * window by hand from the measured parts. The text comes from the static titleText and messageText
 * unless both titleResId and messageResId are non-zero; in that case those resources overwrite the
 * statics. The icon is loaded from the static iconResId. onResume adds up the icon's intrinsic
 * size, each view's margins and the texts' unconstrained measured sizes into the window width and
 * height, using a stacked or a side-by-side formula. It then applies a default timeout of 15000 ms
 * and posts a DialogDismisser built with this dialog to the UI thread.
 */
package com.example.overseagrapher.DialogFragment;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.example.overseagrapher.Activity.Base.BaseActivity;
import com.example.overseagrapher.DialogFragment.BaseDialogFragment.BaseDialogFragment;
import com.example.overseagrapher.R;


public class EmrDialog extends BaseDialogFragment {

    /**
     * These three fields are static, so they are shared by every instance, and a value set for one
     * dialog stays for the next one unless it is overwritten.
     */
    public static int iconResId;
    public static String titleText;
    public static String messageText;
    public int titleResId;
    public int messageResId;

    public boolean isVerticalLayout;//顶部图标是否与文本水平、垂直方向并排

    /**
     * Milliseconds. onResume replaces zero or a negative value with 15000.
     */
    public long autoDismissMillis;

    public boolean isTimedOut = false;

    @BindView(R.id.dialog_emr_cl_01)
    public View dialog_emr_cl_01;
    @BindView(R.id.dialog_emr_iv_emr)
    public ImageView dialog_emr_iv_emr;
    @BindView(R.id.dialog_emr_iv_title)
    public TextView dialog_emr_iv_title;
    @BindView(R.id.dialog_emr_iv_msg)
    public TextView dialog_emr_iv_msg;
    public static EmrDialog instance;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_emr;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // With both set to false, neither the back key nor a touch outside closes the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Both ids must be non-zero. If only one is set, both statics keep their earlier values.
        if (titleResId != 0 && messageResId != 0) {
            titleText = context.getResources().getString(titleResId);
            messageText = context.getResources().getString(messageResId);
        }

        dialog_emr_iv_title.setText(titleText);
        dialog_emr_iv_msg.setText(messageText);
        Glide.with(context).load(iconResId).into(dialog_emr_iv_emr);

        // Icon size is taken from d_alarm_icon, not from iconResId, so the window is sized for
        // that drawable whatever icon is shown.
        Drawable drawable = getResources().getDrawable(R.drawable.d_alarm_icon);
        //最终的宽高
        int dialogWidth = 0;
        int dialogHeight = 0;

        //获取屏幕宽度px
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();

        ViewGroup.MarginLayoutParams iconLayoutParams = (ViewGroup.MarginLayoutParams) dialog_emr_iv_emr.getLayoutParams();
        ViewGroup.MarginLayoutParams titleLayoutParams = (ViewGroup.MarginLayoutParams) dialog_emr_iv_title.getLayoutParams();
        ViewGroup.MarginLayoutParams messageLayoutParams = (ViewGroup.MarginLayoutParams) dialog_emr_iv_msg.getLayoutParams();

        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        // A MeasureSpec of 0 means UNSPECIFIED, so each text is measured at its natural size with
        // no width limit, and long text is counted as a single unwrapped line.
        dialog_emr_iv_title.measure(0, 0);
        dialog_emr_iv_msg.measure(0, 0);


        //垂直：顶部图标、标题文本、描述文本自上而下排列
        if (isVerticalLayout) {
            //设置高度
            int maxLength = height + iconLayoutParams.topMargin + iconLayoutParams.bottomMargin;
            // Title and message are stacked, so both heights are added.
            maxLength += (titleLayoutParams.topMargin + dialog_emr_iv_title.getMeasuredHeight()
                    + titleLayoutParams.bottomMargin);
            // Example: an icon 48 high with margins 8+8, a title 20 high with 4+4, and a message
            // 40 high with 4+4 give 64+28+48 = 140 px of height; the width is the widest of the
            // three rows including margins.
            maxLength += (messageLayoutParams.topMargin + dialog_emr_iv_msg.getMeasuredHeight() +
                    messageLayoutParams.bottomMargin);
            dialogHeight = maxLength;
            //设置宽度
            dialogWidth = Math.max(width + iconLayoutParams.leftMargin + iconLayoutParams.rightMargin,
                    Math.max(titleLayoutParams.leftMargin + dialog_emr_iv_title.getMeasuredWidth() + titleLayoutParams.rightMargin,
                            messageLayoutParams.leftMargin + dialog_emr_iv_msg.getMeasuredWidth() + messageLayoutParams.rightMargin));
        } else {
            //设置高度
            dialogHeight = height + iconLayoutParams.topMargin + iconLayoutParams.bottomMargin;
            //设置宽度
            dialogWidth = width + iconLayoutParams.leftMargin + iconLayoutParams.rightMargin;
            // Side by side: the width is the icon width plus the wider text, and the height counts
            // only the icon. Example: an icon 48+8+8 = 64 with a title 120+4+4 = 128 gives 192 px.
            if (dialog_emr_iv_title.getMeasuredWidth() >= dialog_emr_iv_msg.getMeasuredWidth())
                dialogWidth += (titleLayoutParams.leftMargin + dialog_emr_iv_title.getMeasuredWidth() + titleLayoutParams.rightMargin);
            else
                dialogWidth += (messageLayoutParams.leftMargin + dialog_emr_iv_msg.getMeasuredWidth() + messageLayoutParams.rightMargin);
        }

        // Both values are pixels and include margins but no padding of the container.
        attributes.height = dialogHeight;
        attributes.width = dialogWidth;

        dialog_emr_cl_01.setBackgroundResource(R.drawable.dialog_emr_style);

        // Only values that are not positive are replaced, so a timeout set by the caller is kept.
        if (autoDismissMillis <= 0) {
            autoDismissMillis = 15 * 1000l;
        }

        ((BaseActivity) context).runOnUiThread(new DialogDismisser(this));

    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return false;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }
}
