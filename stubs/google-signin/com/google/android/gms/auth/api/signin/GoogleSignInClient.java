// Stand-in for Google Sign-In (play-services-auth, com.google.android.gms.auth.api.signin): by the
// project's rules sign-in services are plain stand-ins; nobody is ever signed in, and a sign-in
// answers "cancelled". GoogleSignInOptions and GoogleSignInAccount come from the served
// play-services-base.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    /** The action of the intent getSignInIntent() gives; no activity answers it here. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).setPackage(context.getPackageName());
    }

    public Task<Void> signOut() { return Tasks.forResult(null); }

    public Task<Void> revokeAccess() { return Tasks.forResult(null); }

    public Task<GoogleSignInAccount> silentSignIn() { return GoogleSignIn.getSignedInAccountFromIntent(null); }
}
