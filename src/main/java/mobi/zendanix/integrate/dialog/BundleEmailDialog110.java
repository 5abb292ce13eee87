/*
 * Dialog that asks for an email address and checks it against Android's email pattern. A valid
 * address closes the dialog and goes to the binding listener. An invalid one leaves the dialog
 * open and sends a localized message instead. One static instance is reused for every show.
 */
package mobi.zendanix.integrate.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mobi.zendanix.integrate.httputil.bean.MemberEmail;
import mobi.zendanix.integrate.listener.EmailBindingListener;
import mobi.zendanix.integrate.util.ResourceUtils;

// 绑定邮箱窗口
public class BundleEmailDialog110 extends DialogFragment {
    private static BundleEmailDialog110 instance;
    private EmailBindingListener emailBindingListener;

    /**
     * Returns the same instance on every call, so the most recently set listener applies to later
     * shows.
     */
    public static BundleEmailDialog110 getInstance(Context context) {
        if (instance == null) {
            instance = new BundleEmailDialog110();
        }
        return instance;
    }

    public void setEmailBindingListener(EmailBindingListener listener) {
        emailBindingListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        Context a = getActivity();
        View v = inflater.inflate(ResourceUtils.getLayoutId(a, "zendanix_bind_email"), container, false);
        TextView email = v.findViewById(ResourceUtils.getId(a, "zendanix_email_et"));
        // setEmailBindingListener must be called before a tap, or the click throws
        // NullPointerException.
        v.findViewById(ResourceUtils.getId(a, "zendanix_submit_btn")).setOnClickListener(b -> {
            String e = email.getText().toString().trim();
            if (!Patterns.EMAIL_ADDRESS.matcher(e).matches()) {
                emailBindingListener.onWrongSend(ResourceUtils.getString(a, "email_invalid"));
            } else {
                // The dialog is closed before the listener runs on a valid address.
                dismiss();
                emailBindingListener.onBindingEmail(new MemberEmail(e));
            }
        });
        return v;
    }
}
