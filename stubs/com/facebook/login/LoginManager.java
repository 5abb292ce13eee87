// Stand-in for the Facebook SDK's LoginManager.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import com.facebook.*;
import java.util.*;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() { return INSTANCE; }

    public void registerCallback(CallbackManager cm, final FacebookCallback<LoginResult> cb) {
        ((CallbackManager.Impl) cm).register(64206, (resultCode, data) -> {
            String id = data == null ? null : data.getStringExtra("user_id");
            String token = data == null ? null : data.getStringExtra("access_token");
            if (resultCode != Activity.RESULT_OK) {
                cb.onCancel();
            } else if (TextUtils.isEmpty(id) || TextUtils.isEmpty(token)) {
                cb.onError(new FacebookException("login answer lacks user_id/access_token"));
            } else {
                AccessToken t = new AccessToken(token, FacebookSdk.getApplicationId(), id);
                AccessToken.setCurrentAccessToken(t);
                // Callers can reach the new token only through AccessToken.getCurrentAccessToken,
                // because the result passed here carries nothing.
                cb.onSuccess(new LoginResult());
            }
            return true;
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent("com.facebook.LOGIN")
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions)), 64206);
    }

    public void logOut() { AccessToken.setCurrentAccessToken(null); }
}
