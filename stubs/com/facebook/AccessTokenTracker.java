// Stand-in for the Facebook SDK's AccessTokenTracker.
package com.facebook;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AccessTokenTracker {
    private static final CopyOnWriteArrayList<AccessTokenTracker> ON = new CopyOnWriteArrayList<>();
    private AccessToken seen = AccessToken.getCurrentAccessToken();

    public AccessTokenTracker() { startTracking(); }

    protected abstract void onCurrentAccessTokenChanged(AccessToken old, AccessToken current);

    // a change made while stopped (paused behind a login screen) is delivered on restart
    public void startTracking() {
        AccessToken now = AccessToken.getCurrentAccessToken();
        if (ON.addIfAbsent(this) && now != seen) changed(seen, now);
    }

    public void stopTracking() { ON.remove(this); }

    static void changedAll(AccessToken old, AccessToken now) {
        // Trackers are called at once on the thread that set the token, not through a broadcast as
        // in the SDK.
        for (AccessTokenTracker t : ON) t.changed(old, now);
    }

    private void changed(AccessToken old, AccessToken now) {
        seen = now;
        onCurrentAccessTokenChanged(old, now);
    }
}
