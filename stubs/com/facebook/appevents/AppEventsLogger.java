// Stand-in for the Facebook SDK's AppEventsLogger.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import java.math.BigDecimal;
import java.util.*;

public class AppEventsLogger {
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    public static void activateApp(Context c) { Log.d("AppEventsLogger", "activateApp"); }
    public static AppEventsLogger newLogger(Context c) { return new AppEventsLogger(); }

    public void logEvent(String name) { record(name); }
    public void logEvent(String name, double value) { record(name + ":" + value); }
    /**
     * The Bundle's parameters are dropped, and only the name and value are recorded.
     */
    public void logEvent(String name, double value, Bundle b) { record(name + ":" + value); }
    /**
     * The currency is not recorded.
     */
    public void logPurchase(BigDecimal amount, Currency c) { record("purchase:" + amount.doubleValue()); }

    private static void record(String event) {
        EVENTS.add(event);
        Log.d("AppEventsLogger", event);
    }
}
