/*
 * Login-channel picker with four buttons: guest, Facebook, Google and member account. Every button
 * first closes the dialog through click and then calls the matching listener, except the account
 * button, which opens the member login dialog through DialogManager with the SDK version. The
 * guest button logs in with the guest from Guest.kept when there is one and asks for sign-up
 * otherwise. One static instance is reused.
 */
package mobi.zendanix.integrate.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import mobi.zendanix.integrate.game.DefaultGameMethod;
import mobi.zendanix.integrate.httputil.bean.Guest;
import mobi.zendanix.integrate.listener.FacebookLoginListener;
import mobi.zendanix.integrate.listener.GoogleLoginListener;
import mobi.zendanix.integrate.listener.GuestLoginListener;
import mobi.zendanix.integrate.util.DialogManager;
import mobi.zendanix.integrate.util.ResourceUtils;

// 登录渠道窗口: guest, Facebook, Google or member account
public class LoginChannelDialog110_Portrait extends DialogFragment {
    private static LoginChannelDialog110_Portrait instance;
    private FacebookLoginListener facebookLoginListener;
    private GoogleLoginListener googleLoginListener;
    private GuestLoginListener guestLoginListener;

    /**
     * Shared instance; all three listener setters must be called before a button is tapped, or
     * that tap throws NullPointerException.
     */
    public static LoginChannelDialog110_Portrait getInstance(Context context) {
        if (instance == null) {
            instance = new LoginChannelDialog110_Portrait();
        }
        return instance;
    }

    public void setFacebookLoginListener(FacebookLoginListener listener) {
        facebookLoginListener = listener;
    }

    public void setGoogleLoginListener(GoogleLoginListener listener) {
        googleLoginListener = listener;
    }

    public void setGuestLoginListener(GuestLoginListener listener) {
        guestLoginListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        Context a = getActivity();
        // Read once here and captured by the account button's lambda, which runs after dismiss.
        FragmentManager fm = getFragmentManager();
        View v = inflater.inflate(ResourceUtils.getLayoutId(a, "zendanix_login_channel"), container, false);
        click(v, "zendanix_guest_btn", () -> {
            Guest kept = Guest.kept(a);
            if (kept != null) {
                guestLoginListener.onGuestLogin(kept);
            } else {
                guestLoginListener.onGuestSignUp();
            }
        });
        // Facebook login from this dialog passes a new Guest with empty fields, while the binding
        // dialog passes the stored guest.
        click(v, "zendanix_facebook_btn", () -> facebookLoginListener.onFacebookLogin(new Guest("", "")));
        click(v, "zendanix_google_btn", () -> googleLoginListener.onGoogleLogin());
        click(v, "zendanix_account_btn", () -> DialogManager.showLoginMemberDialog(fm, a,
                DefaultGameMethod.getInstance().getVersion()));
        return v;
    }

    // each button dismisses this dialog first
    private void click(View root, String id, Runnable action) {
        root.findViewById(ResourceUtils.getId(getActivity(), id)).setOnClickListener(b -> {
            dismiss();
            action.run();
        });
    }
}
