/*
 * Callback fired when the user chooses Google login; it passes no data.
 */
package mobi.zendanix.integrate.listener;

public interface GoogleLoginListener {
    void onGoogleLogin();
}
