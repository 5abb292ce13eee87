/*
 * Password-change dialog that reads the old, new and confirm fields trimmed and checks them in
 * order: first any empty field, then new and confirm differing. Each failure sends a localized
 * message and leaves the dialog open. Only when both checks pass does it close and pass the old
 * and new passwords to the listener; the confirm value is not sent.
 */
package mobi.zendanix.integrate.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mobi.zendanix.integrate.httputil.bean.ModifyPasswordBean;
import mobi.zendanix.integrate.listener.ModifyPasswordListener;
import mobi.zendanix.integrate.util.ResourceUtils;

// 更改密码窗口
public class ModifyPasswordDialog110 extends DialogFragment {
    private static ModifyPasswordDialog110 instance;
    private ModifyPasswordListener modifyPasswordListener;

    public static ModifyPasswordDialog110 getInstance(Context context) {
        if (instance == null) {
            instance = new ModifyPasswordDialog110();
        }
        return instance;
    }

    public void setModifyPasswordListener(ModifyPasswordListener listener) {
        modifyPasswordListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        Context a = getActivity();
        View v = inflater.inflate(ResourceUtils.getLayoutId(a, "zendanix_modify_password"), container, false);
        v.findViewById(ResourceUtils.getId(a, "zendanix_submit_btn")).setOnClickListener(b -> {
            String old = text(v, "zendanix_old_password_et");
            String pwd = text(v, "zendanix_new_password_et");
            String confirm = text(v, "zendanix_confirm_et");
            // Emptiness is checked first, so a blank field reports password_empty even when new
            // and confirm also differ; e.g. old "", new "a", confirm "b" gives password_empty.
            if (old.isEmpty() || pwd.isEmpty() || confirm.isEmpty()) {
                modifyPasswordListener.onWrongSend(ResourceUtils.getString(a, "password_empty"));
            } else if (!pwd.equals(confirm)) {
                modifyPasswordListener.onWrongSend(ResourceUtils.getString(a, "password_not_match"));
            } else {
                dismiss();
                modifyPasswordListener.onModifyPassword(new ModifyPasswordBean(old, pwd));
            }
        });
        return v;
    }

    /**
     * Trims before returning, so fields of only spaces count as empty and surrounding spaces never
     * reach the listener.
     */
    private String text(View root, String id) {
        return ((TextView) root.findViewById(ResourceUtils.getId(getActivity(), id))).getText().toString().trim();
    }
}
