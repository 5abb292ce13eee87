/*
 * Game activity that creates a new PlatformSDK in onCreate and publishes itself and that object
 * through static fields. Every lifecycle, result, configuration and intent callback runs the
 * framework's handling first and then forwards to the SDK object. The back key first asks the SDK
 * whether to show its own exit view and uses the default behaviour only when it declines.
 */
package com.zalrilin.qile.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zalrilin.qile.sdk.PlatformSDK;
import com.zalrilin.qile.sdk.imp.AbsPlatformSDK;

/**
 * 游戏主界面，生命周期都交给平台SDK
 */
public class BaseKot extends Activity {

    /**
     * Set in onCreate and never cleared in this class; PlatformSplash null-checks it because exits
     * and logins can arrive before this activity exists.
     */
    public static BaseKot baseKot;
    public static AbsPlatformSDK platfomSDK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseKot = this;
        // Replaced on every onCreate, so a recreated activity starts with empty session fields;
        // all forwards below assume onCreate ran first.
        platfomSDK = new PlatformSDK();
        platfomSDK.init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        platfomSDK.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        platfomSDK.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        platfomSDK.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        platfomSDK.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        platfomSDK.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        platfomSDK.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        platfomSDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        platfomSDK.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        platfomSDK.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // AbsPlatformSDK answers false, so the default back handling applies unless a subclass
        // overrides showPlatformExit.
        if (platfomSDK.showPlatformExit()) {
            platfomSDK.showPlatformExitView();
        } else {
            super.onBackPressed();
        }
    }
}
