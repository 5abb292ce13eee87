/*
 * Prints, rather than asserts, the init result and the text of each child of the login channel
 * dialog's root view after login(false). Every child is cast to TextView, so the loop only
 * finishes if the root holds text views alone.
 */
package com.zalrilin.qile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrilin.qile.activity.BaseKot;

import org.junit.Test;

import mobi.zendanix.integrate.dialog.LoginChannelDialog110_Portrait;

/**
 * The README's start: the app as a player starts it, then the game's login call; prints the login screen.
 * Run with: mvn -B test -Dtest=StartApp (the default test run leaves it out).
 */
public class StartApp extends AppCase {
    @Test
    public void run() {
        BaseKot kot = start();
        System.out.println("SDK init: " + (logged("PlatformSDK", "初始化成功") ? "success" : "failed"));
        BaseKot.platfomSDK.login(false);
        idle();
        ViewGroup screen = (ViewGroup) LoginChannelDialog110_Portrait.getInstance(kot).getView();
        System.out.println("Login screen:");
        for (int i = 0; i < screen.getChildCount(); i++) {
            View v = screen.getChildAt(i);
            System.out.println("  [" + ((TextView) v).getText() + "]");
        }
    }
}
