/*
 * Shows the user agreement page in a WebView, with a close button that dismisses the dialog. The
 * page is the English one when Constants.LANGUAGE_TYPE is "en", and the other one otherwise.
 */
package mobi.zendanix.integrate.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.util.ResourceUtils;

// 用户协议窗口
public class UserAgreementDialog111 extends DialogFragment {
    private static UserAgreementDialog111 instance;

    /**
     * Uses the same lazy single instance as the settings dialog.
     */
    public static UserAgreementDialog111 getInstance(Context context) {
        if (instance == null) {
            instance = new UserAgreementDialog111();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        Context a = getActivity();
        View v = inflater.inflate(ResourceUtils.getLayoutId(a, "zendanix_agreement"), container, false);
        WebView web = v.findViewById(ResourceUtils.getId(a, "zendanix_agreement_web"));
        web.setWebViewClient(new WebViewClient()); // keep redirects inside
        // Any language value other than exactly "en", including null, selects AGREEMENT_TW.
        web.loadUrl("en".equals(Constants.LANGUAGE_TYPE) ? Constants.AGREEMENT_EN : Constants.AGREEMENT_TW);
        v.findViewById(ResourceUtils.getId(a, "zendanix_close_btn")).setOnClickListener(b -> dismiss());
        return v;
    }
}
