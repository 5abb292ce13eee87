/*
 * Binding dialog with one button. If Guest.kept finds a stored guest, the dialog closes and passes
 * that guest to the listener's Facebook login; if not, it stays open and sends -1 through
 * onWrongSend.
 */
package mobi.zendanix.integrate.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import mobi.zendanix.integrate.httputil.bean.Guest;
import mobi.zendanix.integrate.listener.FacebookLoginListener;
import mobi.zendanix.integrate.util.ResourceUtils;

// 信息绑定窗口: binds the kept guest account to Facebook
public class MessageBundleDialog110 extends DialogFragment {
    private static MessageBundleDialog110 instance;
    private FacebookLoginListener facebookLoginListener;

    public static MessageBundleDialog110 getInstance(Context context) {
        if (instance == null) {
            instance = new MessageBundleDialog110();
        }
        return instance;
    }

    /**
     * Required before a tap; without a listener the click throws NullPointerException.
     */
    public void setFacebookLoginListener(FacebookLoginListener listener) {
        facebookLoginListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        Context a = getActivity();
        View v = inflater.inflate(ResourceUtils.getLayoutId(a, "zendanix_message_bundle"), container, false);
        v.findViewById(ResourceUtils.getId(a, "zendanix_bind_btn")).setOnClickListener(b -> {
            Guest kept = Guest.kept(a);
            if (kept != null) {
                dismiss();
                facebookLoginListener.onFacebookLogin(kept);
            } else {
                // -1 is the only code sent from here, and the dialog stays open.
                facebookLoginListener.onWrongSend(-1);
            }
        });
        return v;
    }
}
