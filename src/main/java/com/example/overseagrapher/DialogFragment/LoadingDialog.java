/*
 * Shows a loading dialog with an animated image and a text label. Builder.show creates a new
 * LoadingDialog on every call, passes the loading string through fragment arguments, and shows it
 * on the activity's fragment manager. onCreate reads that string, and onCreateDialog inflates the
 * layout, starts the animation and wraps the view in a Dialog with a transparent background.
 * dismissDialog and dismissLoading both close it through dismissIfShowing.
 */
package com.example.overseagrapher.DialogFragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.example.overseagrapher.R;

public class LoadingDialog extends DialogFragment {

    public Animation spinAnimation;
    public String message;
    /**
     * dialogTag holds the same value as TAG, and Builder.show uses TAG as the fragment tag.
     */
    public final String TAG = "LoadingDialog";
    public final String dialogTag = TAG;

    /** Starts a loading dialog for the activity; show() puts it up with the "loading" text. */
    public static Builder makeDialog(FragmentActivity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        public final FragmentActivity activity;

        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public LoadingDialog show() {
            Bundle bundle = new Bundle();
            // The text goes into the arguments rather than a field, so it is available again when
            // the fragment is recreated.
            bundle.putString("LOADINGSTR", activity.getString(R.string.loadinging));
            LoadingDialog dialog = new LoadingDialog().withArguments(bundle);
            dialog.show(activity.getSupportFragmentManager(), dialog.TAG);
            return dialog;
        }
    }

    public void dismissDialog() {
        dismissIfShowing();
    }

    public void dismissLoading() {
        dismissIfShowing();
    }

    public void dismissIfShowing() {
        // Dismisses only when a dialog exists and is showing, so a call before creation or a
        // second call does nothing.
        if (getDialog()!=null && getDialog().isShowing()) {
            dismiss();
        }
    }

    public LoadingDialog withArguments(Bundle bundle) {
        setArguments(bundle);
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 取参数对象保存的message
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A bundle without the key gives an empty message; with no arguments at all, message
            // stays null.
            message = bundle.getString("LOADINGSTR", "");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // 创建并加载一个自定义布局展示
        View loadingView = getActivity().getLayoutInflater().inflate(R.layout.dialogfragment_loading,null);
        // 加载布局
        ImageView loadingImage = loadingView.findViewById(R.id.dialogfragment_loading_iv_01);
        TextView textView = loadingView.findViewById(R.id.dialogfragment_loading_tv_01);
        Glide.with(getActivity()).load(getResources().getDrawable(R.drawable.connecting)).into(loadingImage);
        textView.setText(message);
        // 动画效果
        spinAnimation = AnimationUtils.loadAnimation(getActivity(),R.anim.loading_animation);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        // A linear interpolator runs the animation at a constant rate instead of easing in and
        // out.
        spinAnimation.setInterpolator(linearInterpolator);
        loadingImage.startAnimation(spinAnimation);

        Dialog dialog = new Dialog(getActivity());
        // The transparent window background leaves only the inflated layout visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(loadingView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
