/*
 * Drives the account dialogs inside a started BaseKot. Each test opens a dialog, either through
 * DialogManager or through a button of the settings dialog, then types and clicks with the AppCase
 * helpers. It then checks the toast text and what StandInServer recorded. settings and loginAs
 * share the kot set in startGame. loginAs must come first for dialogs that act on an account,
 * because it seeds server.passwords and waits for the login. The tests rely on each getInstance
 * returning the dialog the SDK shows, and AppCase.newProcess nulls those singletons between tests.
 */
package com.zalrilin.qile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.zalrilin.qile.activity.BaseKot;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;

import mobi.zendanix.integrate.dialog.*;
import mobi.zendanix.integrate.game.DefaultGameMethod;
import mobi.zendanix.integrate.util.DialogManager;

public class AccountDialogsTest extends AppCase {
    BaseKot kot;

    @Before
    public void startGame() {
        kot = start();
    }

    /**
     * Reopens the settings dialog on every call, so a test can pick another button after the
     * previous one closed it.
     */
    void settings(int button) {
        DialogManager.showSettingDialog(kot.getFragmentManager(), kot, "");
        click(SettingDialog110.getInstance(kot), button);
    }

    /**
     * The account is put on the server before typing, so the login request succeeds. loggedIn then
     * blocks until PlatformSDK logs the login and clears the log, so later log checks see only
     * newer lines.
     */
    void loginAs(String user, String password) {
        server.passwords.put(user, password);
        DialogManager.showLoginMemberDialog(kot.getFragmentManager(), kot, "");
        LoginMemberDialog110 d = LoginMemberDialog110.getInstance(kot);
        type(d, R.id.zendanix_account_et, user);
        type(d, R.id.zendanix_password_et, password);
        click(d, R.id.zendanix_login_btn);
        loggedIn();
    }

    @Test
    public void settingsOpensTheOtherDialogs() {
        // buttons and dialogs are paired by index: buttons[i] must open dialogs[i].
        int[] buttons = {R.id.zendanix_modify_password_btn, R.id.zendanix_bind_email_btn,
                R.id.zendanix_bind_facebook_btn, R.id.zendanix_service_btn};
        DialogFragment[] dialogs = {ModifyPasswordDialog110.getInstance(kot), BundleEmailDialog110.getInstance(kot),
                MessageBundleDialog110.getInstance(kot), CustomServiceDialog110.getInstance(kot, 110)};
        // Each pass checks that the settings dialog closed itself and its target is shown. It then
        // dismisses the target, so the next pass starts with no dialog open.
        for (int i = 0; i < buttons.length; i++) {
            settings(buttons[i]);
            assertFalse(SettingDialog110.getInstance(kot).isAdded());
            assertTrue(dialogs[i].isAdded());
            dialogs[i].dismiss();
        }
    }

    @Test
    public void dialogManagerClosesWhatItOpens() {
        FragmentManager fm = kot.getFragmentManager();
        // Show and dismiss calls alternate, so call i acts on dialogs[i / 2].
        Runnable[] calls = {() -> DialogManager.showLoginMemberDialog(fm, kot, ""),
                () -> DialogManager.dismissLoginMemberDialog(kot),
                () -> DialogManager.showNewUserSignUpDialog(fm, kot, ""),
                () -> DialogManager.dismissNewUserSignUpDialog(kot),
                () -> DialogManager.showMessageBundleDialog(fm, kot, ""),
                () -> DialogManager.dismissMessageBundleDialog(kot),
                () -> DialogManager.showSettingDialog(fm, kot, ""), () -> DialogManager.dismissSettingDialog(kot),
                () -> DialogManager.showBundleEmailDialog(fm, kot, ""), () -> DialogManager.dismissBundleEmailDialog(kot),
                () -> DialogManager.showGetBackPasswordDialog(fm, kot, "", 1),
                () -> DialogManager.dismissGetBackPasswordDialog(kot, 1)};
        DialogFragment[] dialogs = {LoginMemberDialog110.getInstance(kot), NewUserSignUpDialog111.getInstance(kot),
                MessageBundleDialog110.getInstance(kot), SettingDialog110.getInstance(kot),
                BundleEmailDialog110.getInstance(kot), GetBackPasswordDialog110.getInstance(kot, 1)};
        for (int i = 0; i < calls.length; i++) {
            calls[i].run();
            // Fragment transactions are committed through the main looper, so without idle isAdded
            // would still report the state before the call.
            idle();
            // A dialog must be added exactly after even calls. For example, call 5 is
            // dismissMessageBundleDialog, so dialogs[2] must no longer be added.
            assertEquals(i % 2 == 0, dialogs[i / 2].isAdded());
        }
    }

    @Test
    public void modifyPasswordChecksInputAndChangesIt() {
        loginAs("amy", "old");
        settings(R.id.zendanix_modify_password_btn);
        ModifyPasswordDialog110 d = ModifyPasswordDialog110.getInstance(kot);
        // The first submit has every field empty, the second has new and confirm differing, and
        // only the third is expected to change the stored password read back from
        // server.passwords.
        assertEquals("Please enter the passwords", toastAfter(() -> click(d, R.id.zendanix_submit_btn)));
        type(d, R.id.zendanix_old_password_et, "old");
        type(d, R.id.zendanix_new_password_et, "new");
        type(d, R.id.zendanix_confirm_et, "other");
        assertEquals("Passwords do not match", toastAfter(() -> click(d, R.id.zendanix_submit_btn)));
        type(d, R.id.zendanix_confirm_et, "new");
        assertEquals("password changed", toastAfter(() -> click(d, R.id.zendanix_submit_btn)));
        assertEquals("new", server.passwords.get("amy"));
    }

    @Test
    public void bindEmailChecksTheAddress() {
        loginAs("amy", "pw");
        settings(R.id.zendanix_bind_email_btn);
        BundleEmailDialog110 d = BundleEmailDialog110.getInstance(kot);
        // The first address has no @ and draws the invalid-address toast; only the second is
        // expected in server.emailsOf under amy.
        type(d, R.id.zendanix_email_et, "amy-at-mail");
        assertEquals("Invalid email address", toastAfter(() -> click(d, R.id.zendanix_submit_btn)));
        type(d, R.id.zendanix_email_et, "amy@mail.example");
        assertEquals("verification email sent", toastAfter(() -> click(d, R.id.zendanix_submit_btn)));
        assertEquals("amy@mail.example", server.emailsOf.get("amy"));
    }

    @Test
    public void keptGuestIsBoundToFacebook() {
        // Starting the SDK login shows the channel dialog, and its guest button logs in a new
        // account whose id loggedIn returns.
        DefaultGameMethod.getInstance().login(kot);
        click(LoginChannelDialog110_Portrait.getInstance(kot), R.id.zendanix_guest_btn);
        String guest = loggedIn();
        settings(R.id.zendanix_bind_facebook_btn);
        click(MessageBundleDialog110.getInstance(kot), R.id.zendanix_bind_btn);
        // answer plays the Facebook screen the bind button started, handing back user id 77.
        answer(kot, Activity.RESULT_OK, new Intent().putExtra("user_id", "77").putExtra("access_token", "tok"));
        // The guest stays the logged-in account, and the server maps fb_77 to it.
        assertEquals(guest, loggedIn());
        assertEquals(guest, server.bound.get("fb_77"));
        assertFalse(kot.getSharedPreferences("config", 0).contains("userName"));
        // The bind event is sent in the background, so the test polls for it.
        waitFor(() -> server.events.stream().anyMatch(e -> "guest_bind_facebook".equals(e.get("event"))));

        // With the guest name gone from the config preferences, a second bind attempt must end in
        // the no-guest toast.
        settings(R.id.zendanix_bind_facebook_btn);
        assertEquals("No guest account found",
                toastAfter(() -> click(MessageBundleDialog110.getInstance(kot), R.id.zendanix_bind_btn)));
    }

    @Test
    public void customServiceOpensMessengerOrWebPage() throws Exception {
        settings(R.id.zendanix_service_btn);
        click(CustomServiceDialog110.getInstance(kot, 110), R.id.zendanix_facebook_btn);
        // With no Messenger package installed, the button starts a web page for the page id.
        assertEquals("https://m.facebook.com/messages/thread/10001001", shadowOf(kot).getNextStartedActivity().getDataString());

        // Registering com.facebook.orca with the shadow package manager makes the same click use
        // the fb-messenger URI instead.
        PackageInfo messenger = new PackageInfo();
        messenger.packageName = "com.facebook.orca";
        shadowOf(kot.getPackageManager()).installPackage(messenger);
        click(CustomServiceDialog110.getInstance(kot, 110), R.id.zendanix_facebook_btn);
        assertEquals("fb-messenger://user/10001001", shadowOf(kot).getNextStartedActivity().getDataString());

        // facebookId is private, so reflection empties it; with an empty id the click must start
        // no activity.
        Field id = DefaultGameMethod.class.getDeclaredField("facebookId");
        id.setAccessible(true);
        id.set(DefaultGameMethod.getInstance(), "");
        click(CustomServiceDialog110.getInstance(kot, 110), R.id.zendanix_facebook_btn);
        assertNull(shadowOf(kot).getNextStartedActivity());
    }
}
