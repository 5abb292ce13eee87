/*
 * Reads IMEI, Android ID and Wi-Fi MAC once, at construction. Each lookup has its own try, so a
 * missing permission or service empties only that value, and every getter returns a non-null
 * string.
 */
package com.zalrilin.qile.bean;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备信息，没有权限时取空值
 */
public class DeviceBean {
    private String imei = "";
    private String device_id = "";
    private String mac = "";

    public DeviceBean(Context context) {
        try {
            imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
        } catch (Exception e) {
            imei = "";
        }
        try {
            device_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            device_id = "";
        }
        try {
            mac = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                    .getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            mac = "";
        }
        // These lookups can also return null without throwing, so nulls become empty strings here.
        imei = imei == null ? "" : imei;
        device_id = device_id == null ? "" : device_id;
        mac = mac == null ? "" : mac;
    }

    public String getImei() {
        return imei;
    }

    public String getDeviceId() {
        return device_id;
    }

    public String getMac() {
        return mac;
    }
}
