// Stand-in for the Facebook Login SDK (com.facebook), by the project's rules a plain stand-in:
// nobody is logged in, and every login answers "cancelled".
package com.facebook;

import android.content.Context;

/** The SDK's hold on the app, set as the app starts by FacebookInitProvider (as the real SDK does). */
public final class FacebookSdk {
    private static volatile Context applicationContext;

    private FacebookSdk() { }

    public static void sdkInitialize(Context context) { applicationContext = context.getApplicationContext(); }

    public static Context getApplicationContext() {
        if (applicationContext == null) {
            throw new FacebookException("The SDK has not been initialized, make sure to call FacebookSdk.sdkInitialize() first.");
        }
        return applicationContext;
    }
}
