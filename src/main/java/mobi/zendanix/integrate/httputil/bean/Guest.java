/*
 * Guest account's name and password, saved to and loaded from the app's private "config"
 * preferences. keep writes both keys in one edit, and kept reads them back.
 */
package mobi.zendanix.integrate.httputil.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Guest account, kept in the "config" preferences
 */
public class Guest {
    public String userName;
    public String passWord;

    public Guest(String userName, String passWord) {
        this.userName = userName;
        this.passWord = passWord;
    }

    // the kept guest account, null when none
    public static Guest kept(Context context) {
        SharedPreferences sp = context.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        String u = sp.getString("userName", null);
        String p = sp.getString("passWord", null);
        // Both values must be non-empty: if either key is missing or blank the result is null, so
        // a half-written pair yields no Guest.
        return TextUtils.isEmpty(u) || TextUtils.isEmpty(p) ? null
                : new Guest(u, p);
    }

    public void keep(Context context) {
        // commit writes synchronously, so a later kept call in the same process sees these values.
        context.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putString("userName", userName)
                .putString("passWord", passWord).commit();
    }
}
