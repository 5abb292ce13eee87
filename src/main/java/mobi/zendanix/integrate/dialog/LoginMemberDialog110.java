/*
 * Member login dialog. The login button trims account and password; if either is empty it sends a
 * localized message and stays open, otherwise it closes and passes a Member to the listener. Two
 * links open the sign-up and password-recovery dialogs through DialogManager. find, text and
 * version are local shorthands for id lookup, trimmed field text and the SDK version.
 */
package mobi.zendanix.integrate.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mobi.zendanix.integrate.game.DefaultGameMethod;
import mobi.zendanix.integrate.httputil.bean.Member;
import mobi.zendanix.integrate.listener.MemberLoginListener;
import mobi.zendanix.integrate.util.DialogManager;
import mobi.zendanix.integrate.util.ResourceUtils;

// 会员登录窗口
public class LoginMemberDialog110 extends DialogFragment {
    private static LoginMemberDialog110 instance;
    private MemberLoginListener memberLoginListener;

    public static LoginMemberDialog110 getInstance(Context context) {
        if (instance == null) {
            instance = new LoginMemberDialog110();
        }
        return instance;
    }

    /**
     * Must be set before the login button is tapped, or the tap throws NullPointerException.
     */
    public void setMemberLoginListener(MemberLoginListener listener) {
        memberLoginListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        Context a = getActivity();
        View v = inflater.inflate(ResourceUtils.getLayoutId(a, "zendanix_login_member"), container, false);
        find(v, "zendanix_login_btn").setOnClickListener(b -> {
            String account = text(v, "zendanix_account_et");
            String password = text(v, "zendanix_password_et");
            // text trims first, so input of only spaces counts as empty; e.g. an account of " a "
            // is sent as "a".
            if (account.isEmpty() || password.isEmpty()) {
                memberLoginListener.onWrongSend(ResourceUtils.getString(a, "account_password_empty"));
            } else {
                dismiss();
                memberLoginListener.onMemberLogin(new Member(account, password));
            }
        });
        find(v, "zendanix_sign_up_link").setOnClickListener(b ->
                DialogManager.showNewUserSignUpDialog(getFragmentManager(), a, version()));
        // Neither link dismisses, so this dialog stays open while the one it opens is shown.
        find(v, "zendanix_forget_link").setOnClickListener(b ->
                DialogManager.showGetBackPasswordDialog(getFragmentManager(), a, version(), 110));
        return v;
    }

    private View find(View root, String id) {
        return root.findViewById(ResourceUtils.getId(getActivity(), id));
    }

    private String text(View root, String id) {
        return ((TextView) find(root, id)).getText().toString().trim();
    }

    private static String version() {
        return DefaultGameMethod.getInstance().getVersion();
    }
}
