/*
 * Reports a Facebook invite's outcome; failures carry the server code and message.
 */
package mobi.zendanix.integrate.game;

public interface GameSDKFacebookInviteListener {
    void onInviteSuccess();

    void onInviteFailed(int code, String msg);

    void onInviteCancel();
}
