// Stand-in for the Facebook Android SDK: see FacebookSdk. A path request is a GET of the Graph
// address with the token; the JSON or the error comes back on the main thread.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GraphRequest {
    private static final OkHttpClient sClient = new OkHttpClient();

    private final AccessToken mAccessToken;
    private final String mGraphPath;
    private final Callback mCallback;

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private GraphRequest(AccessToken accessToken, String graphPath, Callback callback) {
        mAccessToken = accessToken;
        mGraphPath = graphPath;
        mCallback = callback;
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, graphPath, callback);
    }

    /**
     * In the SDK executeAsync returns a GraphRequestAsyncTask; here it returns nothing and starts
     * a new thread for each call.
     */
    public void executeAsync() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                GraphResponse graphResponse;
                try {
                    // The SDK puts a Graph API version before the path; this URL has none.
                    HttpUrl url = HttpUrl.parse(FacebookSdk.getGraphUrl() + mGraphPath).newBuilder()
                            .addQueryParameter("access_token", mAccessToken.getToken()).build();
                    Response response = sClient.newCall(new Request.Builder().url(url).build()).execute();
                    String body = response.body().string();
                    graphResponse = response.isSuccessful()
                            ? new GraphResponse(new JSONObject(body), null)
                            : new GraphResponse(null, new FacebookException(body));
                } catch (Exception e) {
                    graphResponse = new GraphResponse(null, new FacebookException(e.toString()));
                }
                final GraphResponse result = graphResponse;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCallback.onCompleted(result);
                    }
                });
            }
        }).start();
    }
}
