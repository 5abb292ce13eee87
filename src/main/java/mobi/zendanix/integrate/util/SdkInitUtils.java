/*
 * Writes the default locale's language and a device id into Constants. The id is kept in the app's
 * private "zendanix" preferences.
 */
package mobi.zendanix.integrate.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;
import java.util.UUID;

import mobi.zendanix.integrate.game.Constants;

/**
 * 语言和设备编号写入 Constants
 */
public class SdkInitUtils {
    public static void init(Context context) {
        Constants.LANGUAGE_TYPE = Locale.getDefault().getLanguage();
        SharedPreferences sp = context.getSharedPreferences("zendanix", Context.MODE_PRIVATE);
        String id = sp.getString(Constants.STRING_DEVICE_ID, "");
        // The first run finds no stored id and creates a random UUID. Later runs reuse the stored
        // value, so the id stays the same until app data is cleared.
        if (id.length() == 0) {
            id = UUID.randomUUID().toString();
            sp.edit().putString(Constants.STRING_DEVICE_ID, id).commit();
        }
        Constants.DEVICE_ID = id;
    }
}
