// Stand-in for the Facebook SDK's AccessToken.
package com.facebook;

import java.util.*;

public class AccessToken {
    private static AccessToken current;
    private final String token, appId, userId;

    public AccessToken(String token, String applicationId, String userId) {
        this.token = token;
        this.appId = applicationId;
        this.userId = userId;
    }

    public String getToken() { return token; }
    public String getApplicationId() { return appId; }
    public String getUserId() { return userId; }
    /**
     * Always empty here; the SDK's token carries the granted and declined permission sets.
     */
    public Set<String> getPermissions() { return Collections.emptySet(); }
    public Set<String> getDeclinedPermissions() { return Collections.emptySet(); }
    public static AccessToken getCurrentAccessToken() { return current; }

    public static void setCurrentAccessToken(AccessToken t) {
        AccessToken old = current;
        current = t;
        if (old != t) AccessTokenTracker.changedAll(old, t);
    }
}
