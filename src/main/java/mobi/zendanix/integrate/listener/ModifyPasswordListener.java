/*
 * Callback for a password change: old and new passwords, or an error message.
 */
package mobi.zendanix.integrate.listener;

import mobi.zendanix.integrate.httputil.bean.ModifyPasswordBean;

public interface ModifyPasswordListener {
    void onModifyPassword(ModifyPasswordBean modifyPassword);

    void onWrongSend(String msg);
}
