// Stand-in for the Facebook Android SDK: see FacebookSdk.
package com.facebook;

public final class AccessToken {
    private static AccessToken sCurrent;
    private final String mToken;

    /**
     * The SDK's AccessToken constructor also takes application and user ids and more; here a token
     * string alone makes one.
     */
    public AccessToken(String token) {
        mToken = token;
    }

    public String getToken() {
        return mToken;
    }

    public static AccessToken getCurrentAccessToken() {
        return sCurrent;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        sCurrent = accessToken;
    }
}
