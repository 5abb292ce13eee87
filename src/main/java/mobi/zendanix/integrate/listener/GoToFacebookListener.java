/*
 * Callback fired when the user asks to open the Facebook service.
 */
package mobi.zendanix.integrate.listener;

public interface GoToFacebookListener {
    void goToFacebookService();
}
