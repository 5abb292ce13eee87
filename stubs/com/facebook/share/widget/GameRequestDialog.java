// Stand-in for the Facebook SDK's GameRequestDialog.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import com.facebook.share.model.GameRequestContent;

public class GameRequestDialog {
    public static final int REQUEST_CODE = 64213;
    private final Activity a;

    public GameRequestDialog(Activity a) { this.a = a; }

    /**
     * There is no registerCallback here, so results reach only the activity's onActivityResult.
     */
    public void show(GameRequestContent c) {
        a.startActivityForResult(new Intent("com.facebook.GAME_REQUEST").putExtra("title", c.getTitle())
                .putExtra("message", c.getMessage()), REQUEST_CODE);
    }
}
