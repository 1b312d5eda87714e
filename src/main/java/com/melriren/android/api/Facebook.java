package com.melriren.android.api;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.melriren.android.model.AlbumResponse;
import com.melriren.android.model.PhotoResponse;
import com.melriren.android.model.VideoResponse;
import com.melriren.android.utility.Preferences;

import java.io.File;
import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Helper for the Facebook Graph API. The page id and page access token are read from Preferences
 * every time a call is built.
 */
public class Facebook {

    private static Retrofit sRetrofit;
    private static Client sClient;

    /**
     * Get an instance of the client.
     *
     * @param context The context to use.
     * @return an instance of the client.
     */
    private static Client getClient(final Context context) {

        // Built once. The Context captured by the token interceptor comes from the first call.
        if (sRetrofit == null) {
            final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // Headers, bodies and URLs carry the page access token, so nothing is logged.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            // The token is read from Preferences for each request, so a token
                            // stored later takes effect without rebuilding the client. It is sent
                            // as an "access_token" header on every request, in addition to the
                            // part or query parameter each method adds.
                            Request.Builder builder = chain.request().newBuilder();
                            builder.addHeader("access_token",
                                    Preferences.facebookPageAccessToken(context));
                            return chain.proceed(builder.build());
                        }
                    })
                    .addInterceptor(loggingInterceptor)
                    .build();

            sRetrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("melriren.facebook.url", "https://graph.facebook.com"))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                            .create()))
                    .build();
        }

        if (sClient == null) {
            sClient = sRetrofit.create(Client.class);
        }

        return sClient;
    }

    /**
     * Post a photo to Facebook
     * @param context The context to use.
     * @param albumId The album id to post the photo to.
     * @param filePath The path of the file to post.
     * @param message The message (caption) of the photo.
     * @return The call object to enqueue.
     */
    public static Call<PhotoResponse> postPhoto(Context context,
                                                String albumId,
                                                String filePath,
                                                String message) {
        // The usage event is recorded while the Call is being built, before it is enqueued, so it
        // is counted even if the post is never run or fails.
        ClientSuccess.addEvent(context, ClientSuccess.PHOTO_POSTED_EVENT);
        // A null albumId posts to the stored page id. The file goes in a part named "source" with
        // a fixed filename and is only read when the request is written.
        return Facebook.getClient(context)
                .postPhoto(
                        albumId != null ? albumId : Preferences.facebookPageId(context),
                        RequestBody.create(MediaType.parse("text/plain"),
                                Preferences.facebookPageAccessToken(context)),
                        MultipartBody.Part.createFormData("source", "image.jpeg",
                                RequestBody.create(MediaType.parse("image/jpeg"),
                                        new File(filePath))),
                        RequestBody.create(MediaType.parse("text/plain"), message));
    }

    /**
     * Post a video to Facebook
     * @param context The context to use.
     * @param albumId The album id to post the video to.
     * @param filePath The path of the file to post.
     * @param message The message (caption) of the video.
     * @return The call object to enqueue.
     */
    public static Call<VideoResponse> postVideo(Context context,
                                                String albumId,
                                                String filePath,
                                                String message) {
        ClientSuccess.addEvent(context, ClientSuccess.VIDEO_POSTED_EVENT);
        return Facebook.getClient(context)
                .postVideo(
                        albumId != null ? albumId : Preferences.facebookPageId(context),
                        RequestBody.create(MediaType.parse("text/plain"),
                                Preferences.facebookPageAccessToken(context)),
                        MultipartBody.Part.createFormData("source", "video.mp4",
                                RequestBody.create(MediaType.parse("video/mp4"),
                                        new File(filePath))),
                        RequestBody.create(MediaType.parse("text/plain"), message));
    }

    /**
     * Create an album.
     * @param context The context to use.
     * @param name The name of the album.
     * @return The call object to enqueue.
     */
    public static Call<AlbumResponse> createAlbum(Context context, String name) {
        // Albums are always created under the stored page. The token and name travel as query
        // parameters, and the request has no body.
        return Facebook.getClient(context).createAlbum(
                Preferences.facebookPageId(context),
                Preferences.facebookPageAccessToken(context),
                name);
    }

    /**
     * The interface for the client.
     */
    public interface Client {

        @Multipart
        @POST("/{id}/photos")
        Call<PhotoResponse> postPhoto(@Path("id") String id,
                                      @Part("access_token") RequestBody accessToken,
                                      @Part MultipartBody.Part body,
                                      @Part("message") RequestBody message);

        /**
         * The video caption is sent as "description", while photos send theirs as "message".
         */
        @Multipart
        @POST("/{id}/videos")
        Call<VideoResponse> postVideo(@Path("id") String id,
                                      @Part("access_token") RequestBody accessToken,
                                      @Part MultipartBody.Part body,
                                      @Part("description") RequestBody description);

        @POST("/{pageId}/albums")
        Call<AlbumResponse> createAlbum(@Path("pageId") String pageId,
                                        @Query("access_token") String accessToken,
                                        @Query("name") String name);
    }
}
