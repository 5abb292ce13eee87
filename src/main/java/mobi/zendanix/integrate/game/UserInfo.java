/*
 * Immutable pair of login account and session id, passed to GameSDKLoginListener.onLoginSuccess;
 * both are fixed when constructed.
 */
package mobi.zendanix.integrate.game;

/**
 * 登录成功后返回给游戏的用户信息
 */
public class UserInfo {
    private String loginAccount;
    private String sessionId;

    public UserInfo(String loginAccount, String sessionId) {
        this.loginAccount = loginAccount;
        this.sessionId = sessionId;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public String getSessionId() {
        return sessionId;
    }
}
