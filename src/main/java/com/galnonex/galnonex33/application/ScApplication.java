/*
 * Runs once when the process starts. It initializes AppInfo, then installs CrashHandler as the
 * default uncaught-exception handler while keeping the previous one. Two reflective steps on
 * framework classes follow, then b.a is called with sizes converted from dp. Finally it registers
 * lifecycle callbacks that keep ActivityStack.activities and AppUtils.flag in step with every
 * activity in the app.
 */
package com.galnonex.galnonex33.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.billy.android.swipe.a_2;
import com.billy.android.swipe.b;
import com.google.android.exoplayer2.u_2;
import com.galnonex.lib.utils.ActivityStack;
import com.galnonex.lib.utils.AppInfo;
import com.galnonex.lib.utils.ViewUtils;
import com.galnonex.galnonex33.util.AppUtils;
import com.galnonex.galnonex33.util.CrashHandler;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class ScApplication extends Application{
    public final static int DEFAULT_VALUE = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        AppInfo.init(this);

        //异常捕获
        CrashHandler crashHandler = CrashHandler.getInstance();
        // The old default handler must be read before setDefaultUncaughtExceptionHandler runs;
        // reading it afterwards would return crashHandler itself.
        crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        //反射开放 PackageParser$Package 的构造方法
        try {
            // Each reflective step has its own try block, so a missing class or member in one step
            // only prints a stack trace and does not skip the next step.
            Class clazz = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> com = clazz.getDeclaredConstructor(String.class);
            com.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //关闭隐藏Api警告
        try {
            Class clazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            // currentActivityThread is static, so it is invoked with a null receiver and returns
            // the process's ActivityThread instance, whose field is set below.
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //全局侧滑返回
        u_2 filter = u_2.g;
        ArrayList<Activity> activities = b.a;
        // dpToPx scales by this device's density, so 20 dp and 10 dp become different pixel counts
        // on different screens before being passed to a_2.
        int wideSize = ViewUtils.dpToPx(this, 20);
        int narrowSize = ViewUtils.dpToPx(this, 10);
        b.a(this, new a_2(0.5F, 0, Integer.MIN_VALUE, narrowSize, wideSize, 1), filter);
        //注册监听每个activity的生命周期,便于堆栈式管理
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NotNull Activity activity, Bundle savedInstanceState) {
                // Added on create and removed on destroy, so the collection holds activities that
                // are created but not yet destroyed.
                ActivityStack.activities.add(activity);
            }

            @Override
            public void onActivityStarted(@NotNull Activity activity) {
                // Incremented on start and decremented on stop, so flag equals the number of
                // activities between onStart and onStop. For example, when A is open and starts B,
                // flag goes from 1 to 2 and then back to 1 when A stops.
                AppUtils.flag++;
            }

            @Override
            public void onActivityResumed(@NotNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NotNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NotNull Activity activity) {
                AppUtils.flag--;
            }

            @Override
            public void onActivitySaveInstanceState(@NotNull Activity activity, @NotNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NotNull Activity activity) {
                ActivityStack.activities.remove(activity);
            }
        });

    }
}
