/*
 * Finds resource ids by name and type in the host app's package through getIdentifier.
 */
package mobi.zendanix.integrate.util;

import android.content.Context;

/**
 * Looks resources up by name (SDK code never uses R)
 */
public class ResourceUtils {

    public static String getString(Context context, String name) {
        // A name that is not found gives id 0, and Context.getString then throws
        // Resources.NotFoundException.
        return context.getString(get(context, name, "string"));
    }

    public static int getLayoutId(Context context, String name) {
        // Returns 0 when no layout or view id has that name.
        return get(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return get(context, name, "id");
    }

    private static int get(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type,
                context.getPackageName());
    }
}
