/*
 * Application subclass that, after the parent's startup, initializes the game SDK with the
 * application context.
 */
package com.zalrilin.qile.sdk;

import com.zalrilin.qile.CrashApplication;

import mobi.zendanix.integrate.game.method.GameMethod;

public class PlatformApplication extends CrashApplication {

    private static final String TAG = "PlatformApplication";
	@Override
	public void onCreate() {
		super.onCreate();
		GameMethod.getInstance(this).applicationInit(this);
	}
}
