/*
 * Connects the game's platform layer to the GameMethod SDK. init() sets the SDK options, registers
 * the listener fields and calls onCreate. Login, payment, role-data and exit requests are then
 * forwarded to the SDK. Results arrive through the listeners; only login success, logout success
 * and exit do more than log. Lifecycle and activity-result callbacks are passed on too. Every SDK
 * call here uses the static BaseKot.baseKot activity.
 */
package com.zalrilin.qile.sdk;

import android.content.Intent;
import android.content.res.Configuration;

import com.zalrilin.qile.activity.BaseKot;
import com.zalrilin.qile.activity.Splash;
import com.zalrilin.qile.sdk.imp.AbsPlatformSDK;
import com.zalrilin.qile.util.LogUtil;
import com.zalrilin.qile.util.MakeText;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.GameSDKExitListener;
import mobi.zendanix.integrate.game.GameSDKFacebookInviteListener;
import mobi.zendanix.integrate.game.GameSDKFacebookShareListener;
import mobi.zendanix.integrate.game.GameSDKInitListener;
import mobi.zendanix.integrate.game.GameSDKLoginListener;
import mobi.zendanix.integrate.game.GameSDKLogoutListener;
import mobi.zendanix.integrate.game.GameSDKPaymentListener;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.game.UserInfo;
import mobi.zendanix.integrate.game.method.GameMethod;

/**
 * SDK初始化，登陆，支付，上传游戏数据，退出，Activity生命周期
 */
public class PlatformSDK extends AbsPlatformSDK {
    private static String TAG = "PlatformSDK";

    @Override
    public void init() {
        super.init();
        // Orientation, debug flag and game name are set before the listeners and before onCreate.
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


        // Called only after every listener field has been handed to the SDK.
        GameMethod.getInstance().onCreate(BaseKot.baseKot);
    }

    /**
     * Init outcome is only logged; nothing here blocks login on failure.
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
    public GameSDKLoginListener gameSDKLoginListener = new GameSDKLoginListener() {
        @Override
        public void onLoginFailed(int i, String s) {
            LogUtil.i(TAG, "登录失败 s = " + s);
        }

        @Override
        public void onLoginSuccess(UserInfo userInfo) {
            LogUtil.i(TAG, "登录成功");
            // Casts the shared platform object to PlatformSDK, so it assumes that is the installed
            // implementation.
            if (BaseKot.platfomSDK != null) {
                // The SDK login account becomes the openid and its session id becomes the token.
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
    public GameSDKLogoutListener gameSDKLogoutListener = new GameSDKLogoutListener() {
        @Override
        public void onLogoutSuccess() {
            LogUtil.i(TAG, "登出成功");
            if (BaseKot.platfomSDK != null) {
                // Sends the game back to its login flow through the shared platform object.
                BaseKot.platfomSDK.returnLogin();
            }
        }

        @Override
        public void onLogoutFailed(int i, String s) {
            LogUtil.i(TAG, "登出失败 s = " + s);
        }
    };
    /**
     * Payment results are only logged; no order state is changed here.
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

    public GameSDKExitListener gameSDKExitListener = new GameSDKExitListener() {
        @Override
        public void onExit(int i, String s) {
            // Confirmed exit finishes the splash and main activities, lets the SDK tear down, then
            // ends the process with System.exit(0).
            LogUtil.i(TAG, "确定退出 s = " + s);
            if (Splash.splash != null) {
                Splash.splash.finish();
            }
            if (BaseKot.baseKot != null) {
                BaseKot.baseKot.finish();
                GameMethod.getInstance().onDestroy(BaseKot.baseKot);
            }
            System.exit(0);
        }

        @Override
        public void onCancel(int i, String s) {
            LogUtil.i(TAG, "退出取消 s = " + s);
        }
    };

    /**
     * 2.登录
     */
    public void sdkLoginSuccess(String openid, String token) {
        // sdkTimeStamp is not set here; it is passed on as it already stands.
        sdkOpenid = openid;
        sdkToken = token;
        saveLoginInfo(sdkOpenid, sdkToken, sdkTimeStamp);
    }

    @Override
    public void login(boolean autoLogin) {
        super.login(autoLogin);
        // The login result comes back through gameSDKLoginListener and not as a return value.
        GameMethod.getInstance().login(BaseKot.baseKot);


    }

    /**
     * 4.充值请求
     */
//调用支付SDK
    @Override
    public void recharge(String gameParams) {
        super.recharge(gameParams);
        // Order id joins server, openid, channel and current milliseconds; server "3", openid
        // "u1", channel "c" at 123 ms gives "3_u1_c_123".
        m_order = m_serverId + "_" + sdkOpenid + "_" + m_channel + "_" + System.currentTimeMillis();
        m_extra = m_order;

        // Maps the price string to an SDK product id; any price without a match shows a toast and
        // returns before any payment starts.
        String skuid = null;
        if (m_storePrice.equals("2")) {
            skuid = "cm.tw.item009";
        } else if (m_storePrice.equals("6")) {
            skuid = "cm.tw.item010";
        } else if (m_storePrice.equals("11")) {
            skuid = "cm.tw.item011";
        } else if (m_storePrice.equals("1")) {
            skuid = "cm.tw.item001";
        } else if (m_storePrice.equals("5")) {
            skuid = "cm.tw.item002";
        } else if (m_storePrice.equals("7")) {
            skuid = "cm.tw.item003";
        } else if (m_storePrice.equals("10")) {
            skuid = "cm.tw.item004";
        } else if (m_storePrice.equals("15")) {
            skuid = "cm.tw.item005";
        } else if (m_storePrice.equals("29")) {
            skuid = "cm.tw.item006";
        } else if (m_storePrice.equals("60")) {
            skuid = "cm.tw.item007";
        } else if (m_storePrice.equals("100")) {
            skuid = "cm.tw.item008";
        } else {
            MakeText.toast(BaseKot.baseKot, "商品ID不存在");
            return;
        }
        LogUtil.i(TAG, "充值sdkOpenid ＝ " + sdkOpenid + " ,m_serverId = " + m_serverId + " ,extra = " + m_extra + " ,skuid = " + skuid);

        PayInfo payInfo = new PayInfo();
        // Integer.parseInt throws NumberFormatException if the server id or price is not a plain
        // integer.
        payInfo.setGameServerId(Integer.parseInt(m_serverId));
        payInfo.setCpOrderId(m_order);
        // Price "6" gives 6 − 0.01 = 5.99, narrowed to a float.
        payInfo.setTotalFee((float) (Integer.parseInt(m_storePrice) - 0.01));
        payInfo.setRatio(60);
        payInfo.setIsChange(false);
        payInfo.setCoinName("元宝");
        payInfo.setUserId(sdkOpenid);
        // The product id is sent in the channel order id field.
        payInfo.setChannelOrderId(skuid);

        GameMethod.getInstance().pay(BaseKot.baseKot, payInfo);
    }

    /**
     * 5.上传游戏数据
     */
    @Override
    public void uploadGameData(int type) {
        super.uploadGameData(type);
        // Types 1, 2 and 3 all send the same role info; any other type reaches only the
        // superclass.
        switch (type) {
            case 1:
                saveRoleInfo();
                break;
            case 2:
                saveRoleInfo();
                break;
            case 3:
                saveRoleInfo();
                break;
        }
    }

    private void saveRoleInfo() {
        RoleInfo roleInfo = new RoleInfo();
        // The role id field is filled with the SDK account openid, not a game role id.
        roleInfo.setRoleId(sdkOpenid);                //设置角色ID
        roleInfo.setRoleName(m_roleName);            //设置角色名称
        roleInfo.setAreaId(m_serverId);                    //设置游戏区服ID
        roleInfo.setArea(m_serverName);                //设置游戏区服名称
        roleInfo.setVip(m_roleVip);                        //设置角色VIP等级
        roleInfo.setLevel(m_roleLevel);                //设置角色等级
        GameMethod.getInstance().saveRoleInfo(BaseKot.baseKot, roleInfo);
    }

    /**
     * 6.退出回调
     */
    @Override
    public boolean showPlatformExit() {
        // Returning true tells the caller to use the platform exit view below.
        return true;
    }

    @Override
    public void showPlatformExitView() {
        super.showPlatformExitView();
            // Shows the SDK exit flow; confirming it reaches gameSDKExitListener.onExit.
            GameMethod.getInstance().exit(BaseKot.baseKot);
    }

    /**
     * 7.生命周期(Activity)
     */
    @Override
    public void onStop() {
        super.onStop();
        GameMethod.getInstance().onStop(BaseKot.baseKot);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The SDK is told first, then the whole process is ended.
        GameMethod.getInstance().onDestroy(BaseKot.baseKot);
        System.exit(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        GameMethod.getInstance().onResume(BaseKot.baseKot);
    }

    @Override
    public void onPause() {
        super.onPause();
        GameMethod.getInstance().onPause(BaseKot.baseKot);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        GameMethod.getInstance().onRestart(BaseKot.baseKot);
    }

    @Override
    public void onStart() {
        super.onStart();
        GameMethod.getInstance().onStart(BaseKot.baseKot);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded twice: once to the SDK's general handler and once to its
        // Facebook handler.
        GameMethod.getInstance().onActivityResult(BaseKot.baseKot, requestCode, resultCode, data);
        //---facebook分享--
        GameMethod.getInstance().onFacebookActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GameMethod.getInstance().onConfigurationChanged(BaseKot.baseKot, newConfig);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GameMethod.getInstance().onNewIntent(BaseKot.baseKot, intent);
    }
}
