/*
 * Callback fired when the Facebook access token changes, with both tokens.
 */
package mobi.zendanix.integrate.integration.facebook.login;

import com.facebook.AccessToken;

public interface AccessTokenChangeListener {
    void onLoginStateChanged(AccessToken oldToken, AccessToken currentToken);
}
