// Stand-in for Google Sign-In's GoogleSignInClient (stubs/): silent sign-in succeeds only for the
// remembered account; sign-out forgets it.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        if (GoogleSignIn.sLastAccount == null) {
            return new Task<>(null, new ApiException(GoogleSignIn.SIGN_IN_REQUIRED, "Sign-in required"));
        }
        return new Task<>(GoogleSignIn.sLastAccount, null);
    }

    public Task<Void> signOut() {
        GoogleSignIn.sLastAccount = null;
        return new Task<>(null, null);
    }
}
