/*
 * Base class for the app's fragments: it keeps the hosting BaseActivity from attach, inflates the
 * subclass layout in onCreateView, binds ButterKnife views into the subclass and registers the
 * fragment with the default EventBus. onViewCreated then builds a spinner ProgressDialog before
 * calling initViews, so subclasses can use bound views, the activity and the dialog there.
 * onDetach releases the binding and unregisters from the bus. Each lifecycle callback logs its
 * name under the subclass's simple class name.
 */
package com.example.overseagrapher.Fragment.Base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.example.overseagrapher.Activity.Base.BaseActivity;

import event.DummyEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment {
    public View rootView;
    public Unbinder unbinder;
    public BaseActivity activity;
    // Same object as activity, under the name the UI-thread runnables use.
    public BaseActivity hostActivity;
    public EventBus eventBus;
    /**
     * Set from getClass().getSimpleName() at construction, so each subclass logs under its own
     * class name rather than BaseFragment.
     */
    public final String tag;
    public final String logTag;
    public ProgressDialog progressDialog;

    public BaseFragment(){
        tag = getClass().getSimpleName();
        logTag = tag;
    }

    /**
     * Layout resource inflated in onCreateView, asked for each time the view is created.
     */
    public abstract int getLayoutId();
    /**
     * Called at the end of onViewCreated, after rootView is inflated, views are bound and
     * progressDialog exists.
     */
    public abstract void initViews();

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        Log.i(tag, "onAttach");
        // The host must be a BaseActivity; any other activity makes this cast throw
        // ClassCastException.
        activity = (BaseActivity) context;
        hostActivity = activity;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.i(tag, "onAttach");
        this.activity = (BaseActivity) activity;
        hostActivity = this.activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i(tag, "onCreateView");
        // attachToRoot is false, so the returned view is not added to the container here and the
        // fragment manager attaches it.
        this.rootView = activity.getLayoutInflater().inflate(getLayoutId(), container, false);
        // Binds the subclass's annotated fields against rootView; the Unbinder is kept so onDetach
        // can release them.
        this.unbinder = ButterKnife.bind(this, this.rootView);
        this.eventBus = EventBus.getDefault();
        // onCreateView can run again when the view is recreated, while unregistering only happens
        // in onDetach, and EventBus throws on a second register of the same subscriber.
        if (!this.eventBus.isRegistered(this)) {
            this.eventBus.register(this);
        }
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(tag, "onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(tag, "onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i(tag, "onDetach");
        // unbinder is null if no view was ever created, and any exception from unbind is dropped
        // so the unregister step still runs.
        if (this.unbinder != null) {
            try {
                this.unbinder.unbind();
            } catch (Exception ex) {
            }
        }
        this.eventBus.unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(tag, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(tag, "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(tag, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i(tag, "onStop");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.i(tag, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // A new dialog is created for each view, in Holo light theme with spinner style; callers
        // set the message and show it.
        progressDialog = new ProgressDialog(getActivity(),android.app.AlertDialog.THEME_HOLO_LIGHT); //实例化
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        initViews();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i(tag, "setUserVisibleHint");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doNoting(final DummyEvent event) {
    }
}
