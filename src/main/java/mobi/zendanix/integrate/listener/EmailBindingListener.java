/*
 * Callback for email binding: the entered email, or an error message.
 */
package mobi.zendanix.integrate.listener;

import mobi.zendanix.integrate.httputil.bean.MemberEmail;

public interface EmailBindingListener {
    void onBindingEmail(MemberEmail memberEmail);

    void onWrongSend(String msg);
}
