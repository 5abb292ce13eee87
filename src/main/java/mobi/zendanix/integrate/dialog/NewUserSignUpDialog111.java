/*
 * Sign-up dialog that checks the account, password and confirmation fields and then the agreement
 * checkbox, keeping at most one error key. An error is sent through onWrongSend with the dialog
 * left open. A form that passes closes the dialog and gives a Member to the listener. The
 * agreement link opens the user agreement through DialogManager without closing this dialog.
 */
package mobi.zendanix.integrate.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import mobi.zendanix.integrate.game.DefaultGameMethod;
import mobi.zendanix.integrate.httputil.bean.Member;
import mobi.zendanix.integrate.listener.NewUserSignUpListener;
import mobi.zendanix.integrate.util.DialogManager;
import mobi.zendanix.integrate.util.ResourceUtils;

// 新用户注册窗口
public class NewUserSignUpDialog111 extends DialogFragment {
    private static NewUserSignUpDialog111 instance;
    private NewUserSignUpListener newUserSignUpListener;

    public static NewUserSignUpDialog111 getInstance(Context context) {
        if (instance == null) {
            instance = new NewUserSignUpDialog111();
        }
        return instance;
    }

    /**
     * Set before any tap on submit, or the click throws NullPointerException.
     */
    public void setNewUserSignUpListener(NewUserSignUpListener listener) {
        newUserSignUpListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        Context a = getActivity();
        View v = inflater.inflate(ResourceUtils.getLayoutId(a, "zendanix_sign_up"), container, false);
        find(v, "zendanix_submit_btn").setOnClickListener(b -> {
            String account = text(v, "zendanix_account_et");
            String password = text(v, "zendanix_password_et");
            String confirm = text(v, "zendanix_confirm_et");
            // Stays null when every check passes. Because later checks sit in else branches, only
            // the first failing check sets the key; e.g. mismatched passwords with the box
            // unchecked report password_not_match.
            String wrong = null;
            if (account.isEmpty() || password.isEmpty() || confirm.isEmpty()) {
                wrong = "account_password_empty";
            } else if (!password.equals(confirm)) {
                wrong = "password_not_match";
            } else if (!((CheckBox) find(v, "zendanix_agree_cb")).isChecked()) {
                wrong = "agreement_not_checked";
            }
            if (wrong != null) {
                newUserSignUpListener.onWrongSend(ResourceUtils.getString(a, wrong));
            } else {
                dismiss();
                newUserSignUpListener.onNewUserSignUp(new Member(account, password));
            }
        });
        find(v, "zendanix_agreement_link").setOnClickListener(b -> DialogManager.showUserAgreementDialog(
                getFragmentManager(), a, DefaultGameMethod.getInstance().getVersion()));
        return v;
    }

    private View find(View root, String id) {
        return root.findViewById(ResourceUtils.getId(getActivity(), id));
    }

    private String text(View root, String id) {
        return ((TextView) find(root, id)).getText().toString().trim();
    }
}
