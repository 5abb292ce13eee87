/*
 * Reports device identifiers and player events to remote HTTP endpoints. A lazily created
 * singleton keeps static copies of IMEI, device id, MAC and channel, which init() reads once when
 * the instance is first built. Every getInstance call replaces the shared context. Each upload
 * runs on a cached thread pool. First-launch and server-entry uploads then set a SharedPreferences
 * flag so that later calls skip them, while login uploads are sent on every successful login.
 */
package com.zalrilin.qile.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.zalrilin.qile.bean.DeviceBean;
import com.zalrilin.qile.bean.SDKTxtBean;
import com.zalrilin.qile.http.HttpManager;
import com.zalrilin.qile.util.IsEmpty;
import com.zalrilin.qile.util.LogUtil;
import com.zalrilin.qile.util.ThreadPoolUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 上传用户设备数据
 */
public class UploadUserData {

    /**
     * Single shared instance, created on the first getInstance call and never cleared.
     */
    private static UploadUserData uploadUserData = null;

    /**
     * Static context used by every preference read and HTTP call, including those made later on
     * worker threads; getInstance overwrites it on each call.
     */
    public static Context mContext;

    /**
     * Identifiers and channel filled by init() and inserted into every upload URL or POST body.
     */
    private static String imei;
    private static String device_id;
    private static String mac;

    private static String channel;

    private UploadUserData() {

    }

    /**
     * Double-checked locking means init() runs only once, so the identifiers come from whichever
     * context was passed first, even though mContext is updated on every call.
     */
    public static UploadUserData getInstance(Context context) {
        mContext = context;
        if (uploadUserData == null) {
            synchronized (UploadUserData.class) {
                if (uploadUserData == null) {
                    uploadUserData = new UploadUserData();
                    init();
                }
            }
        }
        return uploadUserData;
    }

    /**
     * Depends on mContext already being set, which getInstance does before calling it.
     */
    public static void init() {
        DeviceBean deviceBean = new DeviceBean(mContext);
        imei = deviceBean.getImei();
        device_id = deviceBean.getDeviceId();
        mac = deviceBean.getMac();
        channel = SDKTxtBean.getInstance().getChannel();
        LogUtil.i("UploadUserData", "上传用户数据imei = " + imei + " ,device_id = " + device_id + " ,mac = " + mac + " ,channel = " + channel);
    }

    /**
     * 首次安装启动
     */
    public void firstEnter() {
        // Uploads only while the "firstEnter" flag is still false; the flag is written after the
        // request returns, so repeated calls before that can each send one.
        if (!getFirstEnterPreferences()) {
            uploadFirstEnter();
        }
    }

    public void openGame() {

    }

    /**
     * 登陆成功
     */
    public void loginSuccess(String openId) {
        // Empty or null openids are dropped without any upload or log.
        if (!IsEmpty.isEmpty(openId)) {
            uploadLoginSuccess(openId);
        }
    }

    /**
     * 创建角色
     */
    public void createRole(String roleID, String serverID) {

    }

    /**
     * 进入服务器
     */
    public void enterServer(final String roleID, final String serverID) {
        // Both ids must be non-empty; otherwise only a log line is written.
        if ((!IsEmpty.isEmpty(roleID)) && (!IsEmpty.isEmpty(serverID))) {
            //判断服务器和角色是否上传设备信息
            if (getEnterServerPreferences(roleID, serverID)) {
                LogUtil.i("UploadUserData", "已经上传设备角色服务器，不用重复上传 ");
            } else {
                // The request is sent off the caller's thread, so enterServer returns before the
                // upload finishes.
                ThreadPoolUtil.threadCachedPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("pid", roleID);
                        map.put("server_id", serverID);
                        map.put("deviceid", device_id);
                        // The map is turned into the POST body holding pid, server_id and
                        // deviceid.
                        String params = HttpManager.getParams(map);

                        LogUtil.i("UploadUserData", "上传params = " + params);

                        HttpManager httpManager = new HttpManager(mContext);
                        String receiveResult = httpManager.httpPost("http://gateway.example/game/server/userDeviced.php?key=YOUR_EVENT_KEY&type=1", params, "");

                        LogUtil.i("UploadUserData", "enterServer上传pid = " + roleID + " ,server_id = " + serverID + " ,deviceid = " + device_id + " ,上传结果 = " + receiveResult);
                        // Marks this role and server pair as uploaded once httpPost returns,
                        // whatever receiveResult holds.
                        setEnterServerPreferences(roleID, serverID);

                    }
                });
            }
        } else {
            LogUtil.i("UploadUserData", "上传设备角色服务器为空 ");
        }
    }

    public void openPay() {

    }

    /**
     * 支付成功
     */
    public void paySuccess() {

    }

    /**
     * 其他
     */
    public void extra() {

    }

    /**
     * Sends the activation GET with an empty link parameter, then sets the first-launch flag that
     * firstEnter checks.
     */
    public void uploadFirstEnter() {
        ThreadPoolUtil.threadCachedPool().execute(new Runnable() {
            @Override
            public void run() {
                // Placeholders are filled in order: channel, imei, device id, mac, link.
                String url = String.format("http://gateway.example/game/server/userDev.php?key=YOUR_DEVICE_KEY&channel_key=%s&imei=%s&devid=%s&mac=%s&link=%s",
                        channel, imei, device_id, mac, "");
                HttpManager httpManager = new HttpManager(mContext);
                String result = httpManager.httpGET(url);
                LogUtil.i("UploadUserData", "上传激活结果 : " + result);
                setFirstEnterPreferences();
            }
        });

    }

    /**
     * Uses the same URL as the activation upload, except that the link parameter carries the
     * openid.
     */
    public void uploadLoginSuccess(final String openid) {
        ThreadPoolUtil.threadCachedPool().execute(new Runnable() {
            @Override
            public void run() {
                String url = String.format("http://gateway.example/game/server/userDev.php?key=YOUR_DEVICE_KEY&channel_key=%s&imei=%s&devid=%s&mac=%s&link=%s",
                        channel, imei, device_id, mac, Uri.encode(openid));
                HttpManager httpManager = new HttpManager(mContext);
                String result = httpManager.httpGET(url);
                LogUtil.i("UploadUserData", "上传登录结果 : " + result);
            }
        });

    }

    /**
     * 上传设备激活 存储
     */
    public void setFirstEnterPreferences() {
        // Flag stored in its own preferences file named "firstEnter", under a key of the same
        // name.
        SharedPreferences sf = mContext.getSharedPreferences("firstEnter", Context.MODE_APPEND);
        SharedPreferences.Editor editor = sf.edit();
        editor.putBoolean("firstEnter", true);
        editor.commit();
    }

    /**
     * 上传设备激活 获取
     */
    public boolean getFirstEnterPreferences() {
        SharedPreferences sp = mContext.getSharedPreferences("firstEnter", Context.MODE_APPEND);
        return sp.getBoolean("firstEnter", false);
    }

    /**
     * 上传设备角色服务器 存储
     */
    public void setEnterServerPreferences(String roleID, String serverID) {
        // Each role and server pair gets its own preferences file named roleID_serverID; role "42"
        // on server "7" uses file "42_7".
        SharedPreferences sf = mContext.getSharedPreferences(roleID + "_" + serverID, Context.MODE_APPEND);
        SharedPreferences.Editor editor = sf.edit();
        editor.putBoolean("isUpload", true);
        editor.commit();
    }

    /**
     * 上传设备角色服务器 获取
     */
    public boolean getEnterServerPreferences(String roleID, String serverID) {
        // A pair that was never stored reads as false, so a first enterServer for it uploads.
        SharedPreferences sp = mContext.getSharedPreferences(roleID + "_" + serverID, Context.MODE_APPEND);
        return sp.getBoolean("isUpload", false);
    }

}
