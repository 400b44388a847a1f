// Stand-in for Google Sign-In (play-services-auth, com.google.android.gms.auth.api.signin): by the
// project's rules sign-in services are plain stand-ins; nobody is ever signed in, and a sign-in
// answers "cancelled". GoogleSignInOptions and GoogleSignInAccount come from the served
// play-services-base.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.CommonStatusCodes;

public final class GoogleSignInStatusCodes extends CommonStatusCodes {
    public static final int SIGN_IN_FAILED = 12500;
    public static final int SIGN_IN_CANCELLED = 12501;
    public static final int SIGN_IN_CURRENTLY_IN_PROGRESS = 12502;

    private GoogleSignInStatusCodes() { }
}
