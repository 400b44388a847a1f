// Stand-in for the Facebook Login SDK (com.facebook), by the project's rules a plain stand-in:
// nobody is logged in, and every login answers "cancelled".
package com.facebook;

import androidx.annotation.Nullable;

public final class AccessToken {
    private final String token;
    private final String applicationId;
    private final String userId;

    public AccessToken(String accessToken, String applicationId, String userId) {
        this.token = accessToken;
        this.applicationId = applicationId;
        this.userId = userId;
    }

    public String getToken() { return token; }

    public String getApplicationId() { return applicationId; }

    public String getUserId() { return userId; }

    /** Nobody is logged in. */
    @Nullable
    public static AccessToken getCurrentAccessToken() { return null; }

    public static boolean isCurrentAccessTokenActive() { return false; }
}
