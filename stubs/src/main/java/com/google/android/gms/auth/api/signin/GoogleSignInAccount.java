/*
 * Stand-in for Google Sign-In's GoogleSignInAccount, a sign-in service that needs Google's
 * servers and Play services: only what the app reads (getIdToken) and what the stand-in needs to
 * carry it. GoogleSignIn.getSignedInAccountFromIntent makes one from a sign-in result Intent.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String idToken;

    GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    /** The ID token the sign-in result carried. */
    public String getIdToken() {
        return idToken;
    }
}
