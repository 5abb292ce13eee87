/*
 * Callback for Facebook login: the resulting Guest, or an error response code.
 */
package mobi.zendanix.integrate.listener;

import mobi.zendanix.integrate.httputil.bean.Guest;

public interface FacebookLoginListener {
    void onFacebookLogin(Guest guest);

    void onWrongSend(int responseCode);
}
