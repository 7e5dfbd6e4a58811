package app.ui;

import androidx.fragment.app.FragmentActivity;

import com.example.overseagrapher.DialogFragment.LoadingDialog;

/** A screen and the loading dialog it shows, handed together to the UI-thread step that ends the load. */
public class ActivityDialogHolder {

    public final FragmentActivity activity;
    public final LoadingDialog dialog;

    public ActivityDialogHolder(FragmentActivity activity, LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
