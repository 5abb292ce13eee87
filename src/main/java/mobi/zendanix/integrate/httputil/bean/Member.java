/*
 * Immutable username and password pair, passed to member login and sign-up listeners.
 */
package mobi.zendanix.integrate.httputil.bean;

public class Member {
    private String userName;
    private String passWord;

    public Member(String userName, String passWord) {
        this.userName = userName;
        this.passWord = passWord;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassWord() {
        return passWord;
    }
}
