/*
 * Covers what the running game reports through the SDK: role uploads, statistics events, Facebook
 * share and invite results, the back-key exit dialog and lifecycle calls. startGame sets kot and
 * the DefaultGameMethod singleton sdk. Results are read from StandInServer's uploads and events,
 * PlatformSDK's log and the shadow activity. trapExit lets tests run code that calls System.exit
 * without ending the JVM.
 */
package com.zalrilin.qile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;

import com.zalrilin.qile.activity.BaseKot;
import com.zalrilin.qile.sdk.imp.AbsPlatformSDK;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.Arrays;
import java.util.stream.Collectors;

import mobi.zendanix.integrate.game.DefaultGameMethod;
import mobi.zendanix.integrate.game.RoleInfo;

public class GameDataTest extends AppCase {
    BaseKot kot;
    DefaultGameMethod sdk;

    @Before
    public void startGame() {
        kot = start();
        sdk = DefaultGameMethod.getInstance();
    }

    /**
     * Counts upload records whose pid field equals the role id.
     */
    long uploads(String role) {
        return server.uploads.stream().filter(u -> role.equals(u.get("pid"))).count();
    }

    @Test
    public void enterServerIsUploadedOncePerRoleAndServer() throws Exception {
        AbsPlatformSDK game = BaseKot.platfomSDK;
        game.m_serverId = "3";
        game.m_roleName = "Hero";
        // r1 is sent twice to show a repeat for the same role on server 3 is skipped, and the
        // empty id must upload nothing. The wait reads the preference file named role_serverId,
        // such as r1_3, whose isUpload flag marks a sent upload; for the empty id there is nothing
        // to wait for.
        for (String role : new String[]{"r1", "r1", "r2", ""}) {
            game.m_roleId = role;
            game.uploadGameData(1);
            waitFor(() -> role.isEmpty() || kot.getSharedPreferences(role + "_3", 0).getBoolean("isUpload", false));
        }
        assertEquals(1, uploads("r1"));
        assertEquals(1, uploads("r2"));
        assertEquals(0, uploads(""));
        // roleInfo is private, so reflection reads back the role DefaultGameMethod kept, whose
        // name came from m_roleName.
        Field kept = DefaultGameMethod.class.getDeclaredField("roleInfo");
        kept.setAccessible(true);
        assertEquals("Hero", ((RoleInfo) kept.get(sdk)).getRoleName());
    }

    @Test
    public void statisticsReachTheServer() {
        sdk.createRole("Hero", "1");
        sdk.requestRecharge("Hero", "3", "1", "USD", "t");
        sdk.getGameMoney("gold", "10", "pay", "USD");
        sdk.consumeGameMoney("gold", "5", "shop", "5");
        sdk.completeNoviceGuidelines("1", "done", "1");
        sdk.requestLogin("u", "p", "d", "m");
        sdk.requestRegister("u", "p", "d", "m");
        sdk.guestBindFacebook("s", "u", "1");
        // Ten events are awaited against nine distinct types in the list below, so one type
        // arrives twice. app_init is among them though none of the calls here names it.
        waitFor(() -> server.events.size() == 10);
        assertEquals(Arrays.asList("app_init", "consume_game_money", "create_role", "get_game_money", "guest_bind_facebook",
                "login", "novice_guide", "recharge", "register"),
                server.events.stream().map(e -> e.get("event")).distinct().sorted().collect(Collectors.toList()));
        // Every event must carry game_id 1001, the value StartTest asserts for
        // Constants.ZENDANIX_GAME_ID, and a device_model key.
        assertTrue(server.events.stream().allMatch(e -> "1001".equals(e.get("game_id")) && e.containsKey("device_model")));
    }

    @Test
    public void shareAndInviteAnswerTheirListenersOnce() {
        sdk.facebookShare(kot);
        // The share screen is started asynchronously, so the test waits until a for-result start
        // is pending before answering it.
        waitFor(() -> shadowOf(kot).peekNextStartedActivityForResult() != null);
        answer(kot, Activity.RESULT_OK, new Intent());
        // The share line must be logged exactly once, so a listener called twice fails the test.
        assertEquals(1, ShadowLog.getLogsForTag("PlatformSDK").stream().filter(l -> l.msg.equals("分享成功")).count());
        sdk.facebookInvite(kot);
        waitFor(() -> shadowOf(kot).peekNextStartedActivityForResult() != null);
        answer(kot, Activity.RESULT_CANCELED, null);
        assertTrue(logged("PlatformSDK", "邀请取消"));
    }

    /**
     * The manager allows every permission but turns System.exit into a SecurityException. If r
     * returns without exiting, fail raises an AssertionError that is not caught here. The manager
     * is removed in finally so later code runs without it.
     */
    static void trapExit(Runnable r) {
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission p) {
            }

            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            r.run();
            fail("no exit");
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(null);
        }
    }

    @Test
    public void backAsksToExit() {
        kot.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("塔王之王", shadowOf(ask).getTitle().toString());
        // The negative button cancels, so the activity keeps running. The second back press is
        // confirmed under trapExit, because the positive button ends in System.exit.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(logged("PlatformSDK", "退出取消"));
        assertFalse(kot.isFinishing());
        kot.onBackPressed();
        trapExit(() -> {
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
        });
        assertTrue(kot.isFinishing());
    }

    @Test
    public void lifecycleReachesSdkAndDestroyReleasesIt() {
        // Walks BaseKot through pause, stop, restart, resume, a configuration change and a new
        // intent. destroy then runs under trapExit, since it must exit.
        game.pause().stop().restart().start().resume().configurationChange(new Configuration()).newIntent(new Intent());
        trapExit(() -> game.pause().stop().destroy());
        // A non-empty unbound list shows that destroy released at least one service connection.
        assertFalse(shadowOf(app()).getUnboundServiceConnections().isEmpty());
    }
}
