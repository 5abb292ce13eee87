/*
 * Callback the game implements for login success, failure with code, or cancel.
 */
package mobi.zendanix.integrate.game;

public interface GameSDKLoginListener {
    void onLoginFailed(int code, String msg);

    void onLoginSuccess(UserInfo userInfo);

    void onLoginCancel();
}
