/*
 * Stand-in for Google Sign-In's GoogleSignInOptions, a sign-in service that needs Google's
 * servers and Play services: only the members the app calls (DEFAULT_SIGN_IN, Builder with
 * requestEmail and build). The options are only recorded; the stand-in's sign-in does not use them.
 */
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInOptions {

    /** The default options: basic profile, no e-mail requested. */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false);

    private final boolean emailRequested;

    private GoogleSignInOptions(boolean emailRequested) {
        this.emailRequested = emailRequested;
    }

    public static final class Builder {
        private boolean emailRequested;

        /** Starts from the given options. */
        public Builder(GoogleSignInOptions options) {
            this.emailRequested = options.emailRequested;
        }

        public Builder requestEmail() {
            this.emailRequested = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(emailRequested);
        }
    }
}
