/*
 * Stand-in for Google Sign-In's GoogleSignInClient, a sign-in service that needs Google's
 * servers and Play services: only the member the app calls (getSignInIntent). The Intent has the
 * action GoogleSignIn.ACTION_SIGN_IN and nothing handles it; a test answers it with a result
 * Intent carrying GoogleSignIn.EXTRA_ID_TOKEN (signed in) or without it (cancelled).
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {

    GoogleSignInClient() {
    }

    /** A new Intent with the action GoogleSignIn.ACTION_SIGN_IN. */
    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.ACTION_SIGN_IN);
    }
}
