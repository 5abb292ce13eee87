/*
 * Password-recovery dialog that passes the trimmed email field to the listener and then closes. It
 * does no format check, so an empty or malformed address still reaches the listener. The static
 * instance is shared, and each getInstance replaces its isMember value.
 */
package mobi.zendanix.integrate.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mobi.zendanix.integrate.listener.RePasswordListener;
import mobi.zendanix.integrate.util.ResourceUtils;

// 取回密码窗口
public class GetBackPasswordDialog110 extends DialogFragment {
    private static GetBackPasswordDialog110 instance;
    private RePasswordListener rePasswordListener;
    private int isMember;

    public static GetBackPasswordDialog110 getInstance(Context context, int isMember) {
        if (instance == null) {
            instance = new GetBackPasswordDialog110();
        }
        instance.isMember = isMember;
        return instance;
    }

    public void setRePasswordListener(RePasswordListener listener) {
        rePasswordListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        Context a = getActivity();
        View v = inflater.inflate(ResourceUtils.getLayoutId(a, "zendanix_get_back_password"), container, false);
        TextView email = v.findViewById(ResourceUtils.getId(a, "zendanix_email_et"));
        v.findViewById(ResourceUtils.getId(a, "zendanix_send_btn")).setOnClickListener(b -> {
            // The listener runs before dismiss, while the dialog is still showing; it must be set,
            // or the tap throws NullPointerException.
            rePasswordListener.onRePassword(email.getText().toString().trim());
            dismiss();
        });
        return v;
    }
}
