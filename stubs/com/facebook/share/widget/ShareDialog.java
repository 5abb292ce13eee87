// Stand-in for the Facebook SDK's ShareDialog.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    public static final int REQUEST_CODE = 64207;
    private final Activity a;

    public ShareDialog(Activity a) { this.a = a; }

    public void show(ShareLinkContent c) {
        // This dialog has no callback registration, so the outcome arrives only in
        // onActivityResult.
        a.startActivityForResult(new Intent("com.facebook.SHARE").setData(c.getContentUrl())
                .putExtra("quote", c.getQuote()), REQUEST_CODE);
    }
}
