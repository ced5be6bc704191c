// Stand-in for Firebase Auth's AuthResult (stubs/).
package com.google.firebase.auth;

public class AuthResult {
}
