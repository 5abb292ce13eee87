/*
 * Exercises each login path from the channel dialog shown after login(false): guest, account and
 * password, sign-up, password reset, Facebook, Google and logout. openLogin starts the game and
 * keeps the channel dialog, and accountDialog clicks through to the account dialog. Each path ends
 * either in AppCase.loggedIn, which returns sdkOpenid, or in a toast and StandInServer's records.
 * Facebook and Google screens are answered through answer with the extras each test chooses.
 */
package com.zalrilin.qile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.appsflyer.AppsFlyerLib;
import com.zalrilin.qile.activity.BaseKot;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import mobi.zendanix.integrate.dialog.*;
import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.DefaultGameMethod;
import mobi.zendanix.integrate.util.DialogManager;

public class LoginTest extends AppCase {
    BaseKot kot;
    LoginChannelDialog110_Portrait channel;

    @Before
    public void openLogin() {
        kot = start();
        BaseKot.platfomSDK.login(false);
        channel = LoginChannelDialog110_Portrait.getInstance(kot);
    }

    LoginMemberDialog110 accountDialog() {
        click(channel, R.id.zendanix_account_btn);
        return LoginMemberDialog110.getInstance(kot);
    }

    @Test
    public void guestIsRegisteredOnceThenReused() {
        // Two guest logins must add exactly one account, so the count is taken first.
        int accounts = server.passwords.size();
        click(channel, R.id.zendanix_guest_btn);
        String guest = loggedIn();
        // The guest name is kept under userName in the config preferences; the second guest login
        // must return the same id.
        assertEquals(guest, kot.getSharedPreferences("config", 0).getString("userName", ""));
        // Waits for an upload whose link field is the guest id.
        waitFor(() -> server.uploads.stream().anyMatch(u -> guest.equals(u.get("link"))));

        BaseKot.platfomSDK.login(false);
        click(channel, R.id.zendanix_guest_btn);
        assertEquals(guest, loggedIn());
        assertEquals(accounts + 1, server.passwords.size());
    }

    @Test
    public void accountLoginChecksFieldsAndPassword() {
        server.passwords.put("bob", "pw1");
        LoginMemberDialog110 d = accountDialog();
        type(d, R.id.zendanix_account_et, "bob");
        // With the password empty the click draws the empty-field toast; with a wrong password the
        // server's error is shown and PlatformSDK logs it as a failed login.
        assertEquals("Please enter account and password", toastAfter(() -> click(d, R.id.zendanix_login_btn)));
        type(d, R.id.zendanix_password_et, "bad");
        assertEquals("wrong account or password", toastAfter(() -> click(d, R.id.zendanix_login_btn)));
        assertTrue(logged("PlatformSDK", "登录失败 s = wrong account or password"));

        // The dialog is shown again through DialogManager before the retry; d is still the
        // instance getInstance returned.
        DialogManager.showLoginMemberDialog(kot.getFragmentManager(), kot, "");
        type(d, R.id.zendanix_account_et, "bob");
        type(d, R.id.zendanix_password_et, "pw1");
        click(d, R.id.zendanix_login_btn);
        assertEquals("bob", loggedIn());
        // The event is matched by user_name as well as by type, so only bob's login counts.
        waitFor(() -> server.events.stream().anyMatch(e -> "login".equals(e.get("event")) && "bob".equals(e.get("user_name"))));
    }

    @Test
    public void signUpChecksAgreementAndTakenName() {
        server.passwords.put("taken", "x");
        click(accountDialog(), R.id.zendanix_sign_up_link);
        NewUserSignUpDialog111 d = NewUserSignUpDialog111.getInstance(kot);
        click(d, R.id.zendanix_agreement_link);
        UserAgreementDialog111 agreement = UserAgreementDialog111.getInstance(kot);
        String page = ((ShadowWebView) shadowOf(view(agreement, R.id.zendanix_agreement_web))).getLastLoadedUrl();
        // The agreement page follows Constants.LANGUAGE_TYPE: AGREEMENT_EN for en, AGREEMENT_TW
        // for anything else.
        assertEquals("en".equals(Constants.LANGUAGE_TYPE) ? Constants.AGREEMENT_EN : Constants.AGREEMENT_TW, page);

        type(d, R.id.zendanix_account_et, "taken");
        type(d, R.id.zendanix_password_et, "p");
        type(d, R.id.zendanix_confirm_et, "p");
        // With the box unticked the submit stops at the agreement toast; once it is ticked, the
        // taken name is reported.
        assertEquals("Please accept the user agreement", toastAfter(() -> click(d, R.id.zendanix_submit_btn)));
        ((CheckBox) view(d, R.id.zendanix_agree_cb)).setChecked(true);
        assertEquals("account already exists", toastAfter(() -> click(d, R.id.zendanix_submit_btn)));

        // The dialog is shown again, and every field and the box are filled anew before the second
        // sign-up.
        DialogManager.showNewUserSignUpDialog(kot.getFragmentManager(), kot, "");
        type(d, R.id.zendanix_account_et, "newbie");
        type(d, R.id.zendanix_password_et, "p");
        type(d, R.id.zendanix_confirm_et, "p");
        ((CheckBox) view(d, R.id.zendanix_agree_cb)).setChecked(true);
        click(d, R.id.zendanix_submit_btn);
        assertEquals("newbie", loggedIn());
        assertEquals("p", server.passwords.get("newbie"));
    }

    @Test
    public void forgotPasswordSendsResetEmail() {
        server.emailsOf.put("bob", "bob@mail.example");
        click(accountDialog(), R.id.zendanix_forget_link);
        GetBackPasswordDialog110 d = GetBackPasswordDialog110.getInstance(kot, 110);
        type(d, R.id.zendanix_email_et, "bob@mail.example");
        assertEquals("reset email sent", toastAfter(() -> click(d, R.id.zendanix_send_btn)));
        // The server records a sent reset as reset: followed by the address.
        assertTrue(server.emails.contains("reset:bob@mail.example"));
    }

    @Test
    public void facebookLoginVerifiesTheScreensToken() {
        click(channel, R.id.zendanix_facebook_btn);
        // The logged-in id is fb_ plus the user_id extra, so 321 becomes fb_321.
        answer(kot, Activity.RESULT_OK, new Intent().putExtra("user_id", "321").putExtra("access_token", "tok"));
        assertEquals("fb_321", loggedIn());
        assertTrue(AppsFlyerLib.EVENTS.stream().anyMatch(e -> e.startsWith("af_login_facebook")));
    }

    @Test
    public void googleLoginAndCancelledSignIn() {
        click(channel, R.id.zendanix_google_btn);
        // Google ids get a gg_ prefix, so g7 becomes gg_g7; a cancelled sign-in is then logged as
        // a login failure.
        answer(kot, Activity.RESULT_OK, new Intent().putExtra("id", "g7").putExtra("id_token", "t"));
        assertEquals("gg_g7", loggedIn());

        BaseKot.platfomSDK.login(false);
        click(channel, R.id.zendanix_google_btn);
        answer(kot, Activity.RESULT_CANCELED, null);
        assertTrue(logged("PlatformSDK", "登录失败 s = Login failed"));
    }

    @Test
    public void logoutReturnsToLoginScreen() {
        click(channel, R.id.zendanix_facebook_btn);
        answer(kot, Activity.RESULT_OK, new Intent().putExtra("user_id", "5").putExtra("access_token", "tok"));
        loggedIn();
        // The channel dialog is closed after a login. Logout must show it again and clear both
        // sdkOpenid and the Facebook access token.
        assertFalse(channel.isAdded());
        DefaultGameMethod.getInstance().logout(kot);
        idle();
        assertTrue(channel.isAdded());
        assertEquals("", BaseKot.platfomSDK.sdkOpenid);
        assertNull(com.facebook.AccessToken.getCurrentAccessToken());
    }
}
