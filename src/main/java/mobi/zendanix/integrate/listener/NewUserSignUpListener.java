/*
 * Callback for new-user sign-up: the entered Member, or an error message.
 */
package mobi.zendanix.integrate.listener;

import mobi.zendanix.integrate.httputil.bean.Member;

public interface NewUserSignUpListener {
    void onNewUserSignUp(Member member);

    void onWrongSend(String msg);
}
