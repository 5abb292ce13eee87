/*
 * Configures the game SDK singleton from the splash screen: orientation, debug and game name, one
 * listener per SDK event, then the splash activity handed to the SDK's onCreate. Most listeners
 * only log. Login success and logout act on the game activity's static SDK object, and exit closes
 * both activities and ends the process. The listener fields are set when the object is
 * constructed, so they are non-null by the time onCreate registers them.
 */
package com.zalrilin.qile.sdk;

import com.zalrilin.qile.activity.BaseKot;
import com.zalrilin.qile.activity.Splash;
import com.zalrilin.qile.sdk.imp.AbsPlatformSplash;
import com.zalrilin.qile.util.LogUtil;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.GameSDKExitListener;
import mobi.zendanix.integrate.game.GameSDKFacebookInviteListener;
import mobi.zendanix.integrate.game.GameSDKFacebookShareListener;
import mobi.zendanix.integrate.game.GameSDKInitListener;
import mobi.zendanix.integrate.game.GameSDKLoginListener;
import mobi.zendanix.integrate.game.GameSDKLogoutListener;
import mobi.zendanix.integrate.game.GameSDKPaymentListener;
import mobi.zendanix.integrate.game.UserInfo;
import mobi.zendanix.integrate.game.method.GameMethod;

/**
 * 在闪屏页初始化SDK并注册回调
 */
public class PlatformSplash extends AbsPlatformSplash {

    private static final String TAG = "PlatformSplash";

    /**
     * Same setup as PlatformSDK.init, but the SDK's onCreate gets the splash activity. Both
     * register listeners on the same GameMethod instance.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // These static settings come before any getInstance call, so they are in place before the
        // SDK's own onCreate at the end.
        GameMethod.setScreenOrient(Constants.LANDSCAPE);
        GameMethod.setDebug(false);
        GameMethod.getInstance().setGameName("塔王之王");
        GameMethod.getInstance().setGameSDKInitListener(gameSDKInitListener);
        GameMethod.getInstance().setGameSDKLoginListener(gameSDKLoginListener);
        GameMethod.getInstance().setGameSDKLogoutListener(gameSDKLogoutListener);
        GameMethod.getInstance().setGameSDKPaymentListener(gameSDKPaymentListener);
        GameMethod.getInstance().setGameSDKExitListener(gameSDKExitListener);

        GameMethod.getInstance().setGameSDKFacebookShareListener(gameSDKFacebookShareListener);
        GameMethod.getInstance().setGameSDKFacebookInviteListener(gameSDKFacebookInviteListener);

        // Splash.splash must be set before onCreate runs.
        GameMethod.getInstance().onCreate(Splash.splash);
    }

    /**
     * Only the outcome is logged; Splash starts the game activity without waiting for either
     * callback.
     */
    public GameSDKInitListener gameSDKInitListener = new GameSDKInitListener() {
        @Override
        public void onInitSuccess() {
            LogUtil.i(TAG, "初始化成功");
        }

        @Override
        public void onInitFailed(int i, String s) {
            LogUtil.i(TAG, "初始化失败");
        }
    };
    /**
     * Failure and cancel are only logged; success passes the account as openid and the session id
     * as token to the game's SDK object.
     */
    public GameSDKLoginListener gameSDKLoginListener = new GameSDKLoginListener() {
        @Override
        public void onLoginFailed(int i, String s) {
            LogUtil.i(TAG, "登录失败 s = " + s);
        }

        @Override
        public void onLoginSuccess(UserInfo userInfo) {
            LogUtil.i(TAG, "登录成功");
            // A login raised while on the splash is still stored on the game's PlatformSDK object.
            // The cast throws if another type is stored there.
            if (BaseKot.platfomSDK != null) {
                // A login that arrives before BaseKot.onCreate finds platfomSDK null and is only
                // logged.
                String openid = userInfo.getLoginAccount();
                String token = userInfo.getSessionId();
                ((PlatformSDK) BaseKot.platfomSDK).sdkLoginSuccess(openid, token);
            }
        }

        @Override
        public void onLoginCancel() {
            LogUtil.i(TAG, "登录取消");
        }
    };
    /**
     * On success, returnLogin clears the stored openid and token and calls login(false), so the
     * game asks for a login again.
     */
    public GameSDKLogoutListener gameSDKLogoutListener = new GameSDKLogoutListener() {
        @Override
        public void onLogoutSuccess() {
            LogUtil.i(TAG, "登出成功");
            // Logout sends the game's SDK object back to its login step, if one exists.
            if (BaseKot.platfomSDK != null) {
                BaseKot.platfomSDK.returnLogin();
            }
        }

        @Override
        public void onLogoutFailed(int i, String s) {
            LogUtil.i(TAG, "登出失败 s = " + s);
        }
    };
    /**
     * Each payment outcome is only logged, with the failure message when one is given.
     */
    public GameSDKPaymentListener gameSDKPaymentListener = new GameSDKPaymentListener() {
        @Override
        public void onPaySuccess() {
            LogUtil.i(TAG, "支付成功");
        }

        @Override
        public void onPayFailed(int i, String s) {
            LogUtil.i(TAG, "支付失败 s = " + s);
        }

        @Override
        public void onPayCancel() {
            LogUtil.i(TAG, "支付取消");
        }
    };


    /**
     * Share outcomes are only logged; a failure's code is not kept.
     */
    public GameSDKFacebookShareListener gameSDKFacebookShareListener = new GameSDKFacebookShareListener() {
        @Override
        public void onShareSuccess() {
            LogUtil.i(TAG, "分享成功");
        }

        @Override
        public void onShareFailed(int i, String s) {
            LogUtil.i(TAG, "分享失败 s = " + s);
        }

        @Override
        public void onShareCancel() {
            LogUtil.i(TAG, "取消分享");
        }
    };

    /**
     * Invite outcomes are only logged, in the same way as share outcomes.
     */
    public GameSDKFacebookInviteListener gameSDKFacebookInviteListener = new GameSDKFacebookInviteListener() {
        public void onInviteSuccess() {
            LogUtil.i(TAG, "邀请成功");
        }

        @Override
        public void onInviteFailed(int i, String s) {
            LogUtil.i(TAG, "邀请失败 s = " + s);
        }

        @Override
        public void onInviteCancel() {
            LogUtil.i(TAG, "邀请取消");
        }
    };

    /**
     * onExit runs when leaving is confirmed; onCancel only logs and the game keeps running.
     */
    public GameSDKExitListener gameSDKExitListener = new GameSDKExitListener() {
        @Override
        public void onExit(int i, String s) {
            LogUtil.i(TAG, "确定退出 s = " + s);
            // Exit finishes both activities if present, tells the SDK the game activity is gone,
            // then ends the process, as in PlatformSDK.
            if (Splash.splash != null) {
                // The null checks cover an exit raised before either activity was created.
                Splash.splash.finish();
            }
            if (BaseKot.baseKot != null) {
                BaseKot.baseKot.finish();
                // Reported here because System.exit below ends the process before BaseKot's own
                // onDestroy can run.
                GameMethod.getInstance().onDestroy(BaseKot.baseKot);
            }
            // Ends the process, so nothing after this callback runs.
            System.exit(0);
        }

        @Override
        public void onCancel(int i, String s) {
            LogUtil.i(TAG, "退出取消 s = " + s);
        }
    };


}
