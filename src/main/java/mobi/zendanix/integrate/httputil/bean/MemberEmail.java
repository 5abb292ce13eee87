/*
 * Immutable email address, passed to EmailBindingListener.onBindingEmail.
 */
package mobi.zendanix.integrate.httputil.bean;

public class MemberEmail {
    private String email;

    public MemberEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
