/*
 * A Runnable whose run() branches on a kind tag that each constructor fixes. Kind 0, built from a
 * CameraController, does nothing when run. Kind 1, built from a SessionCallback, puts one shared
 * HasBeanConnectFragment into the given container and then shows the IosAlertDialog with the
 * loadingsdcarderror message.
 */
package androidx.camera.view;

import androidx.fragment.app.FragmentTransaction;

import com.example.overseagrapher.Activity.Base.BaseActivity;
import com.example.overseagrapher.Activity.ReadyToConnectActivity;
import com.example.overseagrapher.DialogFragment.IosAlertDialog;
import com.example.overseagrapher.Fragment.FragmentRegistry;
import com.example.overseagrapher.Fragment.HasBeanConnectFragment;
import com.example.overseagrapher.Presenter.SessionCallback;

import java.util.Objects;

public final class a_2 implements Runnable {
    // Selects which action run() performs
    public final int a;

    /**
     * Holds the constructor's first argument, which run() casts back to the type that the tag in a
     * names.
     */
    public final Object b;

    /**
     * For kind 1 this is the container view id that the fragment replaces.
     */
    public final int c;

    public a_2(CameraController cameraController, int argument) {
        this.a = 0;
        this.b = cameraController;
        this.c = argument;
    }

    public a_2(SessionCallback callback, int containerId) {
        this.a = 1;
        this.b = callback;
        this.c = containerId;
    }

    @Override
    public final void run() {
        // Any value other than 0 goes to the default branch, but only the second constructor sets
        // one, and it sets 1.
        switch (this.a) {
            case 0:
                // A CameraX-internal step with no public API; no app code constructs this kind.
                return;
            default:
                // Shows the connect fragment, then the storage error dialog
                SessionCallback callback = (SessionCallback) this.b;
                int containerId = this.c;
                // The presenter's context must be castable to both BaseActivity here and
                // ReadyToConnectActivity below, or run() throws ClassCastException.
                FragmentTransaction transaction = ((BaseActivity) callback.presenter.context).getSupportFragmentManager().beginTransaction();
                Objects.requireNonNull(callback.presenter.fragments);
                // Created lazily in a static field, so every run reuses the same fragment
                // instance.
                if (FragmentRegistry.hasBeanConnectFragment == null) {
                    FragmentRegistry.hasBeanConnectFragment = new HasBeanConnectFragment();
                }
                // commitAllowingStateLoss lets the commit go through even after the activity has
                // saved its state, but the change may be lost if that state is restored.
                transaction.replace(containerId, FragmentRegistry.hasBeanConnectFragment).commitAllowingStateLoss();
                IosAlertDialog.getInstance().setResIds(com.example.overseagrapher.R.string.permissionalerttitlre, com.example.overseagrapher.R.string.loadingsdcarderror, com.example.overseagrapher.R.string.dialogcancel, com.example.overseagrapher.R.string.dialogconfirm, new com.example.overseagrapher.Presenter.AlertDialogCallback(callback)).show(((ReadyToConnectActivity) callback.presenter.context).getSupportFragmentManager());
        }
    }
}
