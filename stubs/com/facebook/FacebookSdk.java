// Stand-in for the Facebook SDK's FacebookSdk.
package com.facebook;

import android.content.Context;
import android.content.pm.PackageManager;

public final class FacebookSdk {
    private static Context ctx;

    public static void sdkInitialize(Context c) { ctx = c; }

    public static String getApplicationId() {
        try {
            Object id = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.get("com.facebook.sdk.ApplicationId");
            return id == null ? "" : id.toString();
        } catch (Exception e) {
            // Before sdkInitialize, this gives "" here, where the SDK throws because it is not
            // initialized.
            return "";
        }
    }
}
