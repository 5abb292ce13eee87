/*
 * Immutable pair of old and new password, passed to ModifyPasswordListener.onModifyPassword.
 */
package mobi.zendanix.integrate.httputil.bean;

public class ModifyPasswordBean {
    private String oldPassword;
    private String newPassword;

    public ModifyPasswordBean(String oldPassword, String newPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }
}
