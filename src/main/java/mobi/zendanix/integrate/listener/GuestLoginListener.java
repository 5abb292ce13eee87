/*
 * Callback for guest login with a Guest, or for starting guest sign-up.
 */
package mobi.zendanix.integrate.listener;

import mobi.zendanix.integrate.httputil.bean.Guest;

public interface GuestLoginListener {
    void onGuestLogin(Guest guest);

    void onGuestSignUp();
}
