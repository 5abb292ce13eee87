/*
 * Records the first launch, runs the splash SDK setup and then starts the game activity; it
 * publishes itself first because PlatformSplash hands Splash.splash to the SDK.
 */
package com.zalrilin.qile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zalrilin.qile.model.UploadUserData;
import com.zalrilin.qile.sdk.PlatformSplash;

/**
 * 闪屏页：上传激活，初始化SDK，再进入游戏
 */
public class Splash extends Activity {

    public static Splash splash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        splash = this;
        UploadUserData.getInstance(this).firstEnter();
        new PlatformSplash().onCreate();
        startActivity(new Intent(this, BaseKot.class));
    }
}
