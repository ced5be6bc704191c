// Stand-in for Google Sign-In's GoogleSignInAccount (stubs/): an account named by its email,
// whose server auth code follows from it.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String mEmail;

    GoogleSignInAccount(String email) {
        mEmail = email;
    }

    public String getEmail() {
        return mEmail;
    }

    /**
     * Never null here; the real code needs requestServerAuthCode.
     */
    public String getServerAuthCode() {
        return "auth-code:" + mEmail;
    }
}
