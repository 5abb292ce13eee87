/*
 * Base for platform SDK adapters. It holds the login session, the last recharge parameters and the
 * role data set by the game, and its lifecycle hooks do nothing unless overridden. saveLoginInfo
 * and uploadGameData report through UploadUserData with BaseKot.baseKot, so that activity must
 * exist.
 */
package com.zalrilin.qile.sdk.imp;

import android.content.Intent;
import android.content.res.Configuration;

import com.zalrilin.qile.activity.BaseKot;
import com.zalrilin.qile.bean.SDKTxtBean;
import com.zalrilin.qile.model.UploadUserData;
import com.zalrilin.qile.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台SDK接入基类：登录信息，充值参数，角色信息
 */
public abstract class AbsPlatformSDK {
    private static final String TAG = "AbsPlatformSDK";

    /**
     * Empty rather than null until saveLoginInfo runs; returnLogin clears openid and token but
     * leaves sdkTimeStamp.
     */
    public String sdkOpenid = "";
    public String sdkToken = "";
    public String sdkTimeStamp = "";

    /**
     * Null at first; recharge fills only the server, price and channel fields, and m_order and
     * m_extra are not set in this class.
     */
    public String m_order;
    public String m_extra;
    public String m_serverId;
    public String m_serverName;
    public String m_channel;
    public String m_storePrice;

    // 角色信息由游戏设置
    public String m_roleId;
    public String m_roleName;
    public String m_roleVip;
    public String m_roleLevel;

    public void init() {
        LogUtil.i(TAG, "init");
    }

    public void login(boolean autoLogin) {
        LogUtil.i(TAG, "login autoLogin = " + autoLogin);
    }

    /**
     * gameParams: {"serverId":"3","serverName":"S3","storePrice":"6"}
     */
    public void recharge(String gameParams) {
        LogUtil.i(TAG, "recharge " + gameParams);
        try {
            // Malformed JSON is logged and keeps the earlier server and price values; missing keys
            // become empty through optString, e.g. {"serverId":"3"} leaves serverName and
            // storePrice as "".
            JSONObject json = new JSONObject(gameParams);
            m_serverId = json.optString("serverId");
            m_serverName = json.optString("serverName");
            m_storePrice = json.optString("storePrice");
        } catch (JSONException e) {
            LogUtil.i(TAG, "充值参数错误 " + e);
        }
        // Runs even when parsing failed, so the channel is always taken from sdk.txt.
        m_channel = SDKTxtBean.getInstance().getChannel();
    }

    /**
     * type 1:进入服务器 2:创建角色 3:角色升级
     */
    public void uploadGameData(int type) {
        LogUtil.i(TAG, "uploadGameData type = " + type);
        // Only type 1 is reported, using the current m_roleId and m_serverId, so both must be set
        // first; types 2 and 3 are only logged.
        if (type == 1) {
            UploadUserData.getInstance(BaseKot.baseKot).enterServer(m_roleId, m_serverId);
        }
    }

    public void saveLoginInfo(String openid, String token, String timeStamp) {
        sdkOpenid = openid;
        sdkToken = token;
        sdkTimeStamp = timeStamp;
        LogUtil.i(TAG, "saveLoginInfo openid = " + openid);
        UploadUserData.getInstance(BaseKot.baseKot).loginSuccess(openid);
    }

    /**
     * 登出后回到登录界面
     */
    public void returnLogin() {
        sdkOpenid = "";
        sdkToken = "";
        login(false);
    }

    public boolean showPlatformExit() {
        return false;
    }

    public void showPlatformExitView() {
        LogUtil.i(TAG, "showPlatformExitView");
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onRestart() {
    }

    public void onStart() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onNewIntent(Intent intent) {
    }
}
