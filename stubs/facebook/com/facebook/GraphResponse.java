// Stand-in for the Facebook Android SDK: see FacebookSdk.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject mJSONObject;
    private final FacebookException mError;

    GraphResponse(JSONObject jsonObject, FacebookException error) {
        mJSONObject = jsonObject;
        mError = error;
    }

    public JSONObject getJSONObject() {
        return mJSONObject;
    }

    /**
     * The SDK's getError returns a FacebookRequestError; this stub gives a FacebookException.
     */
    public FacebookException getError() {
        return mError;
    }
}
