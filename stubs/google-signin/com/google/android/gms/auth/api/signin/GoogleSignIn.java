// Stand-in for Google Sign-In (play-services-auth, com.google.android.gms.auth.api.signin): by the
// project's rules sign-in services are plain stand-ins; nobody is ever signed in, and a sign-in
// answers "cancelled". GoogleSignInOptions and GoogleSignInAccount come from the served
// play-services-base.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    private GoogleSignIn() { }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    /** Nobody is signed in. */
    @Nullable
    public static GoogleSignInAccount getLastSignedInAccount(Context context) { return null; }

    /** Every sign-in ends cancelled. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(@Nullable Intent data) {
        return Tasks.forException(new ApiException(new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)));
    }
}
