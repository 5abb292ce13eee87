// Stand-in for Google Sign-In's GoogleSignIn.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    static volatile GoogleSignInAccount account;

    public static GoogleSignInClient getClient(Activity a, GoogleSignInOptions o) { return new GoogleSignInClient(); }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra("id");
        String token = data == null ? null : data.getStringExtra("id_token");
        // An id token is required here even when the options never asked for one, unlike in Google
        // Sign-In.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(token)) {
            return new Task<>(null, new ApiException(data == null ? 12501 : data.getIntExtra("status", 12501)));
        }
        account = new GoogleSignInAccount(id, token);
        return new Task<>(account, null);
    }
}
