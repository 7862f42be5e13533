/*
 * Stand-in for Google Sign-In's GoogleSignInOptions, a sign-in service that needs Google's
 * servers and Play services: only the members the app calls (DEFAULT_SIGN_IN, Builder with
 * requestEmail and build). The stand-in's sign-in uses no options, so none are kept.
 */
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInOptions {

    /** The default options: basic profile, no e-mail requested. */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }

    public static final class Builder {

        /** Starts from the given options. */
        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
