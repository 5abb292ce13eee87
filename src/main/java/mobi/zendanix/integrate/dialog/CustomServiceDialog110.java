/*
 * Customer-service dialog with one button that forwards a tap to goToFacebookService and stays
 * open. getInstance reuses one static instance.
 */
package mobi.zendanix.integrate.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import mobi.zendanix.integrate.listener.GoToFacebookListener;
import mobi.zendanix.integrate.util.ResourceUtils;

// 客服中心窗口
public class CustomServiceDialog110 extends DialogFragment {
    private static CustomServiceDialog110 instance;
    private GoToFacebookListener goToFacebookListener;
    private int index;

    /**
     * Returns the shared instance with its index overwritten, so the last caller's index wins.
     */
    public static CustomServiceDialog110 getInstance(Context context, int index) {
        if (instance == null) {
            instance = new CustomServiceDialog110();
        }
        instance.index = index;
        return instance;
    }

    public void setGoToFacebookListener(GoToFacebookListener listener) {
        goToFacebookListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        Context a = getActivity();
        View v = inflater.inflate(ResourceUtils.getLayoutId(a, "zendanix_custom_service"), container, false);
        // The listener must be set before a tap, or the click throws NullPointerException.
        v.findViewById(ResourceUtils.getId(a, "zendanix_facebook_btn"))
                .setOnClickListener(b -> goToFacebookListener.goToFacebookService());
        return v;
    }
}
