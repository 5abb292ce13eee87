/*
 * Checks start-up: init success and failure, the activation upload sent once, the update service
 * and the crash handler. Tests that need billing call start. The failure tests call launch alone
 * or move the proxy port first, and both ways make the init fail.
 */
package com.zalrilin.qile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;

import com.zalrilin.qile.activity.BaseKot;
import com.zalrilin.qile.activity.Splash;
import com.zalrilin.qile.sdk.PlatformSDK;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import mobi.zendanix.integrate.dialog.LoginChannelDialog110_Portrait;
import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.util.DebugLog;
import mobi.zendanix.sdk.update.UpdateService;

public class StartTest extends AppCase {

    @Test
    public void appStartsInitialisesSdkAndShowsLogin() {
        // The count is taken before start, so the activation upload it causes sits at index
        // uploads and must have an empty link.
        int uploads = server.uploads.size();
        BaseKot kot = start();
        assertEquals(1001, Constants.ZENDANIX_GAME_ID);
        assertTrue(logged("PlatformSDK", "初始化成功"));
        assertSame(kot, BaseKot.baseKot);
        assertTrue(BaseKot.platfomSDK instanceof PlatformSDK);
        assertFalse(DebugLog.debugEnabled);
        assertEquals(2, Constants.SCREEN_ORIENT);
        assertEquals(UpdateService.class.getName(), shadowOf(kot).getNextStartedService().getComponent().getClassName());
        waitFor(() -> server.uploads.size() == uploads + 1);
        assertEquals("", server.uploads.get(uploads).get("link"));

        BaseKot.platfomSDK.login(false);
        idle();
        assertTrue(LoginChannelDialog110_Portrait.getInstance(kot).isAdded());
        Button google = LoginChannelDialog110_Portrait.getInstance(kot).getView().findViewById(R.id.zendanix_google_btn);
        assertEquals("Google Login", google.getText().toString());

        // Calling the default handler directly checks that the app installed one that logs the
        // exception under CrashApplication.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException("boom"));
        assertTrue(logged("CrashApplication", "boom"));
    }

    @Test
    public void activationIsSentOncePerInstall() throws Exception {
        start();
        // The firstEnter flag marks the activation as sent; a second Splash must not upload again,
        // checked after a fixed pause.
        waitFor(() -> app().getSharedPreferences("firstEnter", 0).getBoolean("firstEnter", false));
        Robolectric.buildActivity(Splash.class).setup();
        Thread.sleep(300);
        assertEquals(1, server.uploads.size());
    }

    @Test
    public void noBillingServiceFailsInitWithAlert() {
        launch();
        assertTrue(logged("PlatformSDK", "初始化失败"));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(alert).getMessage().toString().contains("Problem setting up in-app billing"));
    }

    @Test
    public void initEndpointErrorFailsInit() {
        // Moving the proxy port off the server keeps init requests from reaching it, so init fails
        // even with billing installed.
        System.setProperty("http.proxyPort", "1");
        installBilling();
        launch();
        assertTrue(logged("PlatformSDK", "初始化失败"));
        assertFalse(logged("PlatformSDK", "初始化成功"));
    }

    @Test
    public void updateServiceTellsOfNewerVersion() {
        start();
        // The server's versionCode is raised so the service finds a newer version; it is set back
        // after the check.
        server.versionCode = 2;
        Robolectric.buildService(UpdateService.class, new Intent()).create().startCommand(0, 1);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("1.2"));
        server.versionCode = 1;
    }
}
