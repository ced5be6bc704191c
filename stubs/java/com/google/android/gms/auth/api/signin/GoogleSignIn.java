// Stand-in for Google Sign-In's GoogleSignIn (stubs/): the sign-in screen answers with an Intent
// that names the account (AccountManager.KEY_ACCOUNT_NAME), or with none when the player cancels.
// The last account signed in is remembered until signOut.
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    static final int SIGN_IN_REQUIRED = 4;
    static final int SIGN_IN_CANCELLED = 12501;

    /**
     * Held only in memory, unlike Google Sign-In, which keeps it across restarts.
     */
    static GoogleSignInAccount sLastAccount = null;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return sLastAccount;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (email == null) {
            return new Task<>(null, new ApiException(SIGN_IN_CANCELLED, "Sign-in cancelled"));
        }
        sLastAccount = new GoogleSignInAccount(email);
        return new Task<>(sLastAccount, null);
    }
}
