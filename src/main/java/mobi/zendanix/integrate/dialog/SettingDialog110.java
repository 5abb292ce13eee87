/*
 * Shows a settings dialog with four buttons. Each button closes the dialog and opens another
 * account dialog through DialogManager, passing the SDK version read from the DefaultGameMethod
 * singleton. The support button also passes 110.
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
import mobi.zendanix.integrate.util.DialogManager;
import mobi.zendanix.integrate.util.ResourceUtils;

// 设置窗口: opens the account dialogs
public class SettingDialog110 extends DialogFragment {
    private static SettingDialog110 instance;

    /**
     * Creates one shared fragment on the first call and returns that same object on every later
     * call.
     */
    public static SettingDialog110 getInstance(Context context) {
        if (instance == null) {
            instance = new SettingDialog110();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        // The activity and fragment manager are captured here, before any click, so the lambdas
        // never have to query this fragment again after dismiss().
        Context a = getActivity();
        FragmentManager fm = getFragmentManager();
        View v = inflater.inflate(ResourceUtils.getLayoutId(a, "zendanix_setting"), container, false);
        click(v, "zendanix_modify_password_btn", () -> DialogManager.showModifyPasswordDialog(fm, a, version()));
        click(v, "zendanix_bind_email_btn", () -> DialogManager.showBundleEmailDialog(fm, a, version()));
        click(v, "zendanix_bind_facebook_btn", () -> DialogManager.showMessageBundleDialog(fm, a, version()));
        click(v, "zendanix_service_btn", () -> DialogManager.showCustomServiceDialog(fm, a, version(), 110));
        return v;
    }

    // each button dismisses this dialog, then opens another
    private void click(View root, String id, Runnable open) {
        root.findViewById(ResourceUtils.getId(getActivity(), id)).setOnClickListener(b -> {
            // Dismiss runs before open, so this dialog is already closing when the next one is
            // shown.
            dismiss();
            open.run();
        });
    }

    /**
     * Reads the version at click time, which requires DefaultGameMethod's instance to be set by
     * then; getInstance() otherwise returns null.
     */
    private static String version() {
        return DefaultGameMethod.getInstance().getVersion();
    }
}
