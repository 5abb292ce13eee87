/*
 * Loads the channel name once from the JSON asset sdk.txt on the first getInstance call and serves
 * it from one shared instance.
 */
package com.zalrilin.qile.bean;

import com.zalrilin.qile.CrashApplication;
import com.zalrilin.qile.util.LogUtil;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * 渠道配置，读自 assets/sdk.txt
 */
public class SDKTxtBean {
    private static SDKTxtBean sdkTxtBean;
    private String channel = "";

    /**
     * Needs CrashApplication created first. A missing file, bad JSON or absent key is logged and
     * leaves channel empty for good, because the file is never read again.
     */
    public static synchronized SDKTxtBean getInstance() {
        if (sdkTxtBean == null) {
            sdkTxtBean = new SDKTxtBean();
            try (InputStream in = CrashApplication.getContext().getAssets().open("sdk.txt")) {
                // The \A delimiter makes next() return the whole file as one token.
                sdkTxtBean.channel = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getString("channel");
            } catch (Exception e) {
                LogUtil.i("SDKTxtBean", "读取sdk.txt失败 " + e);
            }
        }
        return sdkTxtBean;
    }

    public String getChannel() {
        return channel;
    }
}
