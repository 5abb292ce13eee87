/*
 * Callback the game implements to hear whether SDK initialisation succeeded or failed.
 */
package mobi.zendanix.integrate.game;

public interface GameSDKInitListener {
    void onInitSuccess();

    void onInitFailed(int code, String msg);
}
