/*
 * When run, starts targetClass from the stored activity with startActivityForResult, so the result
 * comes back to that activity under requestCode.
 */
package app.launch;

import android.content.Intent;

import com.example.overseagrapher.Activity.Base.BaseActivity;

public class ActivityLauncher implements Runnable {
    public final BaseActivity activity;
    public final Class targetClass;
    public final int requestCode;

    public ActivityLauncher(BaseActivity activity, Class targetClass, int requestCode) {
        this.activity = activity;
        this.targetClass = targetClass;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        intent.setClass(activity, targetClass);
        activity.startActivityForResult(intent, requestCode);
    }
}
