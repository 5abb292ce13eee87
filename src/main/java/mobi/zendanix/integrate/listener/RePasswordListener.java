/*
 * Callback carrying the email entered to reset a password.
 */
package mobi.zendanix.integrate.listener;

public interface RePasswordListener {
    void onRePassword(String email);
}
