/*
 * Base for every test here: it brings the app up as a device would and resets it so each test
 * starts as a fresh process. startServer runs before each test and points the JVM's HTTP proxy at
 * a StandInServer. start then calls installBilling and launch, which runs Splash and the BaseKot
 * it asks for, and waits for the SDK's init line. The other helpers drive dialog views, poll with
 * the main looper idled between checks, and read toasts and logs. newProcess stops the server and
 * nulls the SDK singletons, so later getInstance calls build new objects.
 */
package com.zalrilin.qile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.android.vending.billing.BillingStandIn;
import com.zalrilin.qile.activity.BaseKot;
import com.zalrilin.qile.activity.Splash;
import com.zalrilin.qile.bean.SDKTxtBean;
import com.zalrilin.qile.model.UploadUserData;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.function.BooleanSupplier;

import mobi.zendanix.integrate.dialog.*;
import mobi.zendanix.integrate.game.DefaultGameMethod;
import standin.StandInServer;

/**
 * Starts the app as a phone would: the stand-in server behind the JVM proxy, the billing stand-in
 * bound, PlatformApplication, Splash, then BaseKot.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    /**
     * Records accounts, emails, uploads, events and orders that tests assert on; a new one is
     * started for each test.
     */
    protected StandInServer server;
    protected BillingStandIn billing;
    /**
     * Kept so tests can drive BaseKot's lifecycle after launch.
     */
    protected ActivityController<BaseKot> game;

    static {
        // The stand-in speaks plain HTTP: https URLs reach it as http, through the same proxy.
        try {
            // Returning null for every protocol but https leaves http on the JDK's own handler. An
            // https URL is rebuilt as http with the same host and file, so it also goes through
            // http.proxyHost.
            URL.setURLStreamHandlerFactory(p -> !"https".equals(p) ? null : new URLStreamHandler() {
                protected URLConnection openConnection(URL u) throws IOException {
                    return new URL("http", u.getHost(), u.getFile()).openConnection();
                }
            });
        } catch (Error alreadySet) {
        }
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 asks for any free port, and the chosen one is read back through server.port().
        server = StandInServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        // Only the http proxy is set; https requests reach it because the handler above turns them
        // into http.
        System.setProperty("http.proxyPort", "" + server.port());
    }

    /** Each test is a fresh install: the app's singletons go with the old process. */
    @After
    public void newProcess() throws Exception {
        ShadowLog.clear();
        server.stop();
        // Any static field whose type is its own class is taken as that class's singleton and set
        // to null, so no object built against the previous test's activity survives.
        for (Class<?> c : new Class<?>[]{DefaultGameMethod.class, UploadUserData.class, SDKTxtBean.class,
                LoginChannelDialog110_Portrait.class, LoginMemberDialog110.class, NewUserSignUpDialog111.class,
                UserAgreementDialog111.class, GetBackPasswordDialog110.class, SettingDialog110.class,
                ModifyPasswordDialog110.class, BundleEmailDialog110.class, MessageBundleDialog110.class,
                CustomServiceDialog110.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Plays the device's Play Store: its billing service answers IabHelper's bind. */
    protected void installBilling() {
        billing = new BillingStandIn(app());
        // The resolve info makes this bind intent resolvable, and the bind mapping returns
        // BillingStandIn as the bound service. Tests that skip this, such as
        // StartTest.noBillingServiceFailsInitWithAlert, see the init fail.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ComponentName cn = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = cn.getPackageName();
        info.serviceInfo.name = cn.getClassName();
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(bind, info);
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(bind, cn, billing);
    }

    /** Splash, then the BaseKot it starts; waits for the SDK's init. */
    protected BaseKot launch() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Splash's plain start carries the intent BaseKot is built from; its for-result start is
        // taken off the queue and dropped.
        Intent next = shadowOf(splash).getNextStartedActivity();
        shadowOf(splash).getNextStartedActivityForResult();
        game = Robolectric.buildActivity(BaseKot.class, next).setup();
        // Init runs in the background. The text matched here occurs in both the success and the
        // failure lines StartTest checks, so launch returns either way.
        waitFor(() -> logged("PlatformSDK", "初始化"));
        return game.get();
    }

    protected BaseKot start() {
        installBilling();
        return launch();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background requests finish and their answers reach the main thread. */
    protected static void waitFor(BooleanSupplier done) {
        // Gives up with an AssertionError after ten seconds. Between checks it sleeps 20 ms so
        // background threads can post, then runs what they posted.
        long end = System.currentTimeMillis() + 10000;
        // Idling once before the first check lets a condition met by already queued main-thread
        // work pass without sleeping.
        idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            idle();
        }
    }

    protected static boolean logged(String tag, String part) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(part));
    }

    protected static View view(DialogFragment d, int id) {
        // idle first so that a dialog just shown has created its view; getView is null until then.
        idle();
        return d.getView().findViewById(id);
    }

    protected static void type(DialogFragment d, int id, String text) {
        ((TextView) view(d, id)).setText(text);
    }

    protected static void click(DialogFragment d, int id) {
        view(d, id).performClick();
        idle();
    }

    protected static String toastAfter(Runnable action) {
        // The previous toast is cleared so that the wait ends only on a toast raised after action
        // starts. If several appear, the latest one is returned.
        ShadowToast.reset();
        action.run();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the login to reach PlatformSDK and returns the account it keeps. */
    protected static String loggedIn() {
        // Clearing the log after the match makes the next loggedIn wait for a new login line
        // instead of matching this one again.
        waitFor(() -> logged("PlatformSDK", "登录成功"));
        ShadowLog.clear();
        return BaseKot.platfomSDK.sdkOpenid;
    }

    /** Answers the last screen started for a result, as that app would. */
    protected static void answer(Activity a, int resultCode, Intent data) {
        // Takes the oldest pending for-result start and delivers the result against that intent,
        // so the app receives its own request code.
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(asked, resultCode, data);
    }
}
