/*
 * Wraps Facebook SDK login, token tracking, link sharing and game-request invites for one
 * activity. Login results themselves are only logged. The game learns of a login or logout through
 * the AccessTokenChangeListener, which the token tracker calls. Share and invite results come back
 * through the static onShareResult, which the host activity must call from onActivityResult.
 * onShareResult reports them to the listeners held by DefaultGameMethod. The static current field
 * makes sure only the newest helper keeps a tracker running.
 */
package mobi.zendanix.integrate.integration.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.facebook.*;
import com.facebook.login.*;
import com.facebook.share.model.*;
import com.facebook.share.widget.*;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import mobi.zendanix.integrate.game.DefaultGameMethod;
import mobi.zendanix.integrate.game.GameSDKFacebookInviteListener;
import mobi.zendanix.integrate.game.GameSDKFacebookShareListener;
import mobi.zendanix.integrate.httputil.bean.FacebookShareBean;

public class FacebookLoginHelper {
    private static final String TAG = "FacebookLoginHelper";
    /**
     * Static flags mark a share or invite dialog as pending. They are shared by every helper,
     * because onShareResult is static.
     */
    private static final AtomicBoolean sharing = new AtomicBoolean(), inviting = new AtomicBoolean();
    private final Activity activity;
    private final CallbackManager callbackManager = CallbackManager.Factory.create();
    private final AccessTokenTracker tracker;
    // the SDK is created again for each activity: only the newest helper tracks the token
    private static FacebookLoginHelper current;

    public FacebookLoginHelper(Activity activity, final AccessTokenChangeListener listener) {
        this.activity = activity;
        // Stops the previous helper's tracker before replacing it, so one token change never
        // reaches two listeners.
        if (current != null) current.stopTracking();
        current = this;
        tracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken old, AccessToken current) {
                listener.onLoginStateChanged(old, current);
            }
        };
        // The hosting activity must forward its activity results to getCallbackManager's manager
        // for this login callback to fire.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            public void onSuccess(LoginResult r) { Log.d(TAG, "login ok"); }
            public void onCancel() { Log.d(TAG, "login cancelled"); }
            public void onError(FacebookException e) { Log.e(TAG, "login error " + e.getMessage()); }
        });
    }

    public CallbackManager getCallbackManager() { return callbackManager; }
    public static boolean isLoggedIn() { return AccessToken.getCurrentAccessToken() != null; }

    public void login() {
        // Asks only for public_profile. The outcome reaches the game through the token tracker,
        // not through this call.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
    }

    public void startTracking() { tracker.startTracking(); }
    public void stopTracking() { tracker.stopTracking(); }

    public void share(FacebookShareBean fsb, Activity activity) {
        // The flag is raised before the dialog shows, so a result that arrives quickly still finds
        // it set.
        sharing.set(true);
        new ShareDialog(activity).show(new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(fsb.getLink())).setQuote(fsb.getDescription()).build());
    }

    public void invite(FacebookShareBean fsb, Activity activity) {
        inviting.set(true);
        new GameRequestDialog(activity).show(new GameRequestContent.Builder()
                .setTitle(fsb.getTitle()).setMessage(fsb.getDescription()).build());
    }

    /** Each pending share / invite is answered once. */
    public static boolean onShareResult(int requestCode, int resultCode, Intent data) {
        // compareAndSet clears the flag in the same step it reads it. A second result with the
        // same request code then finds false and is ignored, so each share is answered once.
        boolean share = requestCode == ShareDialog.REQUEST_CODE && sharing.compareAndSet(true, false);
        // The invite flag is only tested and cleared when this is not a share result, so one
        // result never consumes both flags. Any other request code returns false, so the caller
        // can route it elsewhere.
        if (!share && !(requestCode == GameRequestDialog.REQUEST_CODE && inviting.compareAndSet(true, false))) {
            return false;
        }
        // A result that is not RESULT_OK counts as cancel. A RESULT_OK with an "error" extra
        // counts as failure with code -1 and that text. Only a RESULT_OK without the extra counts
        // as success.
        boolean ok = resultCode == Activity.RESULT_OK;
        String err = data != null && data.hasExtra("error") ? String.valueOf(data.getExtras().get("error")) : null;
        DefaultGameMethod gm = DefaultGameMethod.getInstance();
        GameSDKFacebookShareListener s = gm == null ? null : gm.getFacebookShareListener();
        GameSDKFacebookInviteListener i = gm == null ? null : gm.getFacebookInviteListener();
        // When no DefaultGameMethod instance or listener exists, the result is still consumed and
        // true returned, but nobody is told.
        if (share && s != null) {
            if (!ok) s.onShareCancel(); else if (err == null) s.onShareSuccess(); else s.onShareFailed(-1, err);
        } else if (!share && i != null) {
            if (!ok) i.onInviteCancel(); else if (err == null) i.onInviteSuccess(); else i.onInviteFailed(-1, err);
        }
        return true;
    }
}
