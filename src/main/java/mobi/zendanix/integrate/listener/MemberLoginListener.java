/*
 * Callback for member login: the entered Member, or an error message.
 */
package mobi.zendanix.integrate.listener;

import mobi.zendanix.integrate.httputil.bean.Member;

public interface MemberLoginListener {
    void onMemberLogin(Member member);

    void onWrongSend(String msg);
}
