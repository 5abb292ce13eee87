// Stand-in for the AppsFlyer SDK's AppsFlyerLib.
package com.appsflyer;

import android.app.*;
import android.content.Context;
import android.util.Log;
import java.util.*;

public class AppsFlyerLib {
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() { return INSTANCE; }
    /**
     * Here init keeps neither key nor listener, so no conversion callback ever fires.
     */
    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener l, Context c) { return this; }
    public void startTracking(Application app) {}
    public void sendDeepLinkData(Activity a) {}

    public void trackEvent(Context c, String name, Map<String, Object> values) {
        EVENTS.add(name + values);
        Log.d("AppsFlyerLib", name + values);
    }
}
