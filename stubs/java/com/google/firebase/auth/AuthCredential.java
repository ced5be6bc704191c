// Stand-in for Firebase Auth's AuthCredential (stubs/): a provider and its code.
package com.google.firebase.auth;

public class AuthCredential {
    final String mProvider;
    final String mCode;

    AuthCredential(String provider, String code) {
        mProvider = provider;
        mCode = code;
    }
}
