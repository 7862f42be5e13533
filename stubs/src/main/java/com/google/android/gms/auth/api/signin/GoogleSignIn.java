/*
 * Stand-in for Google Sign-In's GoogleSignIn, a sign-in service that needs Google's servers and
 * Play services: only the members the app calls (getClient, getLastSignedInAccount,
 * getSignedInAccountFromIntent). No network and no accounts of its own: the sign-in result Intent
 * decides. When it carries an ID token in the extra EXTRA_ID_TOKEN, the stand-in hands back an
 * account with that token (and remembers it as the last signed-in account of this process);
 * otherwise the sign-in counts as cancelled and the Task fails with an ApiException whose status
 * code is CommonStatusCodes.CANCELED (ApiException, Status and CommonStatusCodes are the served
 * play-services-basement's, Task is the served play-services-tasks').
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    /** The action of the Intent returned by GoogleSignInClient.getSignInIntent(). */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    /** String extra of a sign-in result Intent: the ID token of the signed-in account. */
    public static final String EXTRA_ID_TOKEN = "idToken";

    private static GoogleSignInAccount lastSignedInAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    /**
     * The last account handed back by getSignedInAccountFromIntent in this process, or null when
     * there was none.
     */
    public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }

    /**
     * Reads a sign-in result. The Intent may be null (no result at all), which counts as
     * cancelled like an Intent without an ID token.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String idToken = data == null ? null : data.getStringExtra(EXTRA_ID_TOKEN);
        if (idToken == null || idToken.isEmpty()) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED)));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(idToken);
        synchronized (GoogleSignIn.class) {
            lastSignedInAccount = account;
        }
        return Tasks.forResult(account);
    }
}
