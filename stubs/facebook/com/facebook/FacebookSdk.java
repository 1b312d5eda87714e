// Stand-in for the Facebook Android SDK (a sign-in service that is not rebuilt here): only the
// members the app calls. See README.md, "Stand-ins".
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    /** The Graph address; runs and tests point it at the stand-in server. */
    public static String getGraphUrl() {
        return System.getProperty("melriren.facebook.url", "https://graph.facebook.com");
    }

    public static void sdkInitialize(Context context) {
    }
}
