/*
 * Base splash hook whose onCreate only logs; subclasses call super and then add their own steps.
 */
package com.zalrilin.qile.sdk.imp;

import com.zalrilin.qile.util.LogUtil;

/**
 * 闪屏页SDK接入基类
 */
public abstract class AbsPlatformSplash {

    public void onCreate() {
        LogUtil.i("AbsPlatformSplash", "onCreate");
    }
}
