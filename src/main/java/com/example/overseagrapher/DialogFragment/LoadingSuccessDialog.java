/*
 * Shows a non-cancelable dialog with a success image and a text passed under "LOADINGSTR", and
 * closes it from a background timer. All three static entry points call showWithTimeout. It shows
 * the fragment, polls the clock on a new thread and posts the dismiss to the UI thread once the
 * time is up. onCreate reads the text before onCreateDialog puts it in the view.
 */
package com.example.overseagrapher.DialogFragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.example.overseagrapher.R;

/**
 * Shows a success icon with a text for a fixed time. The dialog cannot be closed by the user, so
 * only the timer in showWithTimeout dismisses it (a rebuilt one closes itself).
 */
public class LoadingSuccessDialog extends DialogFragment {

    public String loadingText;

    public static void showForDuration(FragmentManager fragmentManager, Bundle bundle, int timeout) {
        showWithTimeout(fragmentManager, bundle, timeout);
    }

    public static void showDialog(FragmentManager fragmentManager, Bundle bundle, int timeout) {
        showWithTimeout(fragmentManager, bundle, timeout);
    }

    /**
     * timeout is in milliseconds, since it is compared with differences of
     * System.currentTimeMillis. A timeout of zero shows nothing.
     */
    public static void showWithTimeout(FragmentManager fragmentManager, Bundle bundle, final int timeout) {
        final LoadingSuccessDialog dialog = new LoadingSuccessDialog();

        if (timeout == 0) {
            return;
        }

        final long startTime = System.currentTimeMillis();

        dialog.setArguments(bundle);
        dialog.show(fragmentManager, "LoadingSuccessDialog");

        // The wait runs off the UI thread and checks the clock every 100 ms. For example, a
        // timeout of 1500 ends after about 15 sleeps, and the close can lag the timeout by up to
        // about 100 ms.
        new Thread(new Runnable() {
            @Override
            public void run() {
                long endTime = System.currentTimeMillis();
                while ((endTime - startTime) < timeout) {
                    try {
                        Thread.sleep(100);
                        endTime = System.currentTimeMillis();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // getActivity is null once the fragment is detached, and then no dismiss is
                // posted.
                FragmentActivity activity = dialog.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A screen rebuilt meanwhile has detached this dialog; its rebuilt one closes itself.
                            if (dialog.isAdded()) {
                                // dismissAllowingStateLoss lets the close run even after the
                                // activity has saved its state, where a plain dismiss would throw.
                                dialog.dismissAllowingStateLoss();
                            }
                        }
                    });
                }
            }
        }).start();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog the system rebuilds is not the one the timer holds, so it closes at once.
        if (savedInstanceState != null) {
            dismiss();
        }

        // Without arguments loadingText stays null, and a missing key gives an empty string.
        Bundle bundle = getArguments();
        if (bundle != null) {
            loadingText = bundle.getString("LOADINGSTR", "");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialogfragment_loading_success, null);
        ImageView succ_img = view.findViewById(R.id.dialogfragment_loading_success_iv_01);
        TextView info_tv = view.findViewById(R.id.dialogfragment_loading_success_tv_01);

        Glide.with(getActivity())
                .load(getResources().getDrawable(R.drawable.success))
                .into(succ_img);

        info_tv.setText(loadingText);

        Dialog dialog = new Dialog(getActivity());
        // The transparent window background leaves only the inflated layout visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }
}
