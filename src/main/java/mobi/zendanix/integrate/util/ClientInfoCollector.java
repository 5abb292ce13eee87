/*
 * Gathers device model, brand, OS version and language into one static map. The constructor fills
 * the map, so getInfo returns an empty map until an instance has been created.
 */
package mobi.zendanix.integrate.util;

import android.os.Build;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 收集设备信息，统计接口带上
 */
public class ClientInfoCollector {
    /**
     * Static and shared: every new instance overwrites the same four keys in this one map.
     */
    private static final Map<String, String> info = new HashMap<>();

    public ClientInfoCollector() {
        info.put("device_model", Build.MODEL);
        info.put("device_brand", Build.BRAND);
        info.put("os_version", Build.VERSION.RELEASE);
        info.put("language", Locale.getDefault().getLanguage());
    }

    public static Map<String, String> getInfo() {
        return info;
    }
}
