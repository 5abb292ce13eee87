/*
 * Stores the application in a static field for code that has no activity, and wraps the existing
 * default crash handler so each crash is logged with its thread name and full stack trace before
 * being passed on.
 */
package com.zalrilin.qile;

import android.app.Application;
import android.content.Context;

import com.zalrilin.qile.util.LogUtil;

/**
 * 记录未捕获的异常，再交给系统原来的处理器
 */
public class CrashApplication extends Application {

    private static Context context;

    /**
     * Returns null until onCreate has run, so SDKTxtBean.getInstance must not be called earlier.
     */
    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // Captured before the replacement is installed so the wrapper can chain to it; when none
        // was set, a crash is only logged.
        final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                LogUtil.i("CrashApplication", "崩溃 " + t.getName() + " : " + android.util.Log.getStackTraceString(e));
                if (handler != null) {
                    handler.uncaughtException(t, e);
                }
            }
        });
    }
}
