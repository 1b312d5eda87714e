/*
 * Reports named usage events to a remote collector service through a Retrofit client that is built
 * lazily. addEvent takes the project id and API key from string resources and the organization and
 * user identity from Preferences, fills any missing value with a fixed default, and posts the
 * event asynchronously, ignoring the outcome. getClient builds the Retrofit instance and its proxy
 * once and keeps them in static fields, so the base-URL system property is read only on the first
 * call.
 */
package com.melriren.android.api;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.melriren.android.R;
import com.melriren.android.model.ClientSuccessEvent;
import com.melriren.android.model.ClientSuccessIdentity;
import com.melriren.android.model.ClientSuccessOrganization;
import com.melriren.android.model.ClientSuccessResponse;
import com.melriren.android.model.ClientSuccessUser;
import com.melriren.android.utility.Preferences;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class ClientSuccess {

    /**
     * Event ids passed as eventId to addEvent; each is placed in the URL path, where Retrofit
     * percent-encodes the spaces.
     */
    public static final String LOGIN_EVENT = "Login";
    public static final String MEDIA_RELEASE_SIGNED_EVENT = "Media Release Signed";
    public static final String PHOTO_TAKEN_EVENT = "Photo Taken";
    public static final String VIDEO_TAKEN_EVENT = "Video Taken";
    public static final String PHOTO_POSTED_EVENT = "Photo Posted";
    public static final String VIDEO_POSTED_EVENT = "Video Posted";
    public static final String REVIEW_REQUEST_SENT_EVENT = "Review Request Sent";

    /**
     * Built on the first getClient call and shared by every later event.
     */
    private static Retrofit sRetrofit;
    private static Client sClient;

    /**
     * Get an instance of the client.
     * @return an instance of the client.
     */
    public static Client getClient() {

        if (sRetrofit == null) {
            final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // Request URLs carry the API key, so nothing is logged.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(loggingInterceptor)
                    .build();

            sRetrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("melriren.clientsuccess.url", "https://usage.clientsuccess.com"))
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
     * Add an event.
     * @param context The context to add the event for.
     * @param eventId The id of the event to add.
     */
    public static void addEvent(Context context, String eventId) {
        String api = context.getString(R.string.client_success_api_key);
        String projectId = context.getString(R.string.client_success_project_id);
        // Any identity value may be missing from Preferences; the null checks below replace each
        // one so the event body never carries a null.
        Integer organizationId = Preferences.companyId(context);
        String organizationName = Preferences.companyName(context);
        String userId = Preferences.infusionSoftId(context);
        // Username and email both come from the stored email; when none is stored, username
        // becomes an empty string while email becomes "No email".
        String username = Preferences.email(context);
        String email = Preferences.email(context);

        if (organizationId == null) {
            organizationId = 0;
        }

        if (organizationName == null) {
            organizationName = "Unknown";
        }

        if (userId == null) {
            userId = "No Infusion ID";
        }

        if (username == null) {
            username = "";
        }

        if (email == null) {
            email = "No email";
        }

        // Organization and user are nested inside one identity object, and the API key travels as
        // the api_key query parameter rather than in the body.
        Call<ClientSuccessResponse> call = getClient().addEvent(projectId, eventId, api,
                new ClientSuccessEvent(
                        new ClientSuccessIdentity(new ClientSuccessOrganization(organizationId,
                                organizationName),
                                new ClientSuccessUser(userId, username, email)),"1"));
        // Enqueued so the caller is not blocked; both callbacks are empty, so a failed or rejected
        // post is dropped with no retry or notice.
        call.enqueue(new Callback<ClientSuccessResponse>() {
            @Override
            public void onResponse(Call<ClientSuccessResponse> call,
                                   Response<ClientSuccessResponse> response) {

            }

            @Override
            public void onFailure(Call<ClientSuccessResponse> call, Throwable t) {
            }
        });
    }

    /**
     * The interface for the client.
     */
    public interface Client {

        /**
         * projectId and eventId fill the path segments, and the Gson converter serializes the
         * event object as the JSON request body.
         */
        @POST("/collector/1.0.0/projects/{projectId}/events/{eventId}")
        Call<ClientSuccessResponse> addEvent(@Path("projectId") String projectId,
                                             @Path("eventId") String eventId,
                                             @Query("api_key") String apiKey,
                                             @Body ClientSuccessEvent event);
    }
}
