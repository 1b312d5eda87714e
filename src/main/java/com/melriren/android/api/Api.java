package com.melriren.android.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melriren.android.R;
import com.melriren.android.model.LibraryImage;
import com.melriren.android.model.LibraryImageType;
import com.melriren.android.model.MediaReleaseResponse;
import com.melriren.android.model.MediaReleasesResponse;
import com.melriren.android.model.ReviewRequestResponse;
import com.melriren.android.model.SessionResponse;
import com.melriren.android.model.Signature;
import com.melriren.android.model.UploadPhotoResponse;
import com.melriren.android.model.UserResponse;
import com.melriren.android.utility.Preferences;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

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
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;

/**
 * Entry point for the main API. Every helper builds and returns a Call without running it; the
 * caller decides whether to enqueue or execute it.
 */
public class Api {

    /**
     * Created on the first getClient call and shared by all later calls for the life of the
     * process.
     */
    private static Retrofit sRetrofit;
    private static Client sClient;

    /**
     * @return the base url of the api.
     */
    public static String getUrl() {
        return System.getProperty("melriren.api.url", "https://api.mediashare.example");
    }

    /**
     * Get an instance of the client.
     * @param context The context to use.
     * @return an instance of the client.
     */
    public static Client getClient(final Context context) {

        // Only the first call builds the HTTP stack. The Context captured by the cookie
        // interceptor is therefore the one passed on that first call, and contexts passed later
        // are never used by it.
        if (sRetrofit == null) {
            final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // Bodies and headers carry credentials and cookies, so only request lines are logged.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

            // The cookie interceptor is added before the logger, so the logger sees each request
            // after its Cookie headers have been attached.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Response response;

                            // Once cookies are stored, each one goes out as its own Cookie header
                            // and responses are no longer read for Set-Cookie. Cookies are
                            // captured only while none are stored.
                            if (Preferences.apiCookies(context) != null) {
                                Request.Builder builder = chain.request().newBuilder();
                                for (String cookie : Preferences.apiCookies(context)) {
                                    builder.addHeader("Cookie", cookie);
                                }
                                response = chain.proceed(builder.build());
                            }
                            else {
                                response = chain.proceed(chain.request());
                                // The set drops Set-Cookie values that repeat exactly within one
                                // response.
                                HashSet<String> cookies = new HashSet<>();
                                for (String header : response.headers("Set-Cookie")) {
                                    cookies.add(header);
                                }
                                // If a response has no Set-Cookie headers, nothing is stored, so
                                // the next request tries to capture cookies again.
                                if (cookies.size() > 0) {
                                    Preferences.setApiCookies(context, cookies);
                                }
                            }

                            return response;
                        }
                    })
                    .addInterceptor(loggingInterceptor)
                    .build();

            sRetrofit = new Retrofit.Builder()
                    .baseUrl(getUrl())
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
     * Login to the API.
     * @param context The context to use.
     * @param email The email to use for this login.
     * @param password The password to use for this login.
     * @return The call object to enqueue.
     */
    public static Call<UserResponse> login(Context context, String email, String password) {
        return Api.getClient(context).login(email, password);
    }

    /**
     * Get the current logged in user.
     * @param context The context to make the request from.
     * @return The call object to enqueue.
     */
    public static Call<UserResponse> user(Context context) {
        return Api.getClient(context).user();
    }

    /**
     * Get the current logged in session.
     * @param context The context to make the request from.
     * @return The call object to enqueue.
     */
    public static Call<SessionResponse> session(Context context) {
        return Api.getClient(context).session();
    }

    /**
     * Send the media release email.  The first person in the list is the guardian.
     * @param context The context to use.
     * @param signatures The signatures to include in the request.
     * @return The call object to enqueue.
     */
    public static Call<MediaReleaseResponse> emailMediaRelease(Context context,
                                                               List<Signature> signatures) {
        // The first signature supplies the guardian name, phone and the single "signature" file
        // part. Every later signature becomes an extra guardian name plus an extra_signatures[n]
        // part.
        String guardianFirstName = null;
        String guardianLastName = null;
        String guardianPhone = null;
        List<String> minors = new ArrayList<>();
        MultipartBody.Part file0 = null;
        List<String> extraGuardians = new ArrayList<>();
        Map<String, RequestBody> files = new HashMap<>();
        Gson gson = new Gson();

        for (int i = 0; i < signatures.size(); i++) {
            Signature signature = signatures.get(i);

            if (i == 0) {
                guardianFirstName = signature.getFirstName();
                guardianLastName = signature.getLastName();
                guardianPhone = signature.getPhoneNumber();

                RequestBody requestBodyFile0 =
                        RequestBody.create(MediaType.parse("image/jpeg"),
                                new File(signature.getSignatureImagePath()));
                file0 = MultipartBody.Part.createFormData("signature", "signature",
                                requestBodyFile0);
            }
            else {
                // Each extra guardian is sent as "First Last", and the list is serialized as JSON,
                // e.g. ["Ana Ruiz", "Ben Ruiz"].
                extraGuardians.add(String.format("%s %s", signature.getFirstName(),
                        signature.getLastName()));
                RequestBody requestBody =
                        RequestBody.create(MediaType.parse("image/jpeg"),
                                new File(signature.getSignatureImagePath()));
                // Each extra signer gets its own key, extra_signatures[0], [1], ..., so none
                // replaces another in the map.
                files.put("extra_signatures[" + (i - 1) + "]", requestBody);
            }

            // Minors are gathered from every signer flagged as guardian, the first one included,
            // and are appended in list order.
            if (signature.getIsGuardian()) {
                minors.addAll(signature.getMinors());
            }
        }

        // When no signer lists minors, the minors argument is null, and Retrofit leaves out a
        // @Part whose value is null.
        return Api.getClient(context)
                .emailMediaRelease(
                        RequestBody.create(MediaType.parse("text/plain"), guardianFirstName),
                        RequestBody.create(MediaType.parse("text/plain"), guardianLastName),
                        RequestBody.create(MediaType.parse("text/plain"), guardianPhone),
                        RequestBody.create(MediaType.parse("text/plain"), gson.toJson(extraGuardians)),
                        minors.size() > 0 ?
                                RequestBody.create(MediaType.parse("text/plain"),
                                        gson.toJson(minors)) : null,
                        file0,
                        files);
    }

    /**
     * Sends a review request to the api.
     * @param context The context to use.
     * @param name The name of the patient.
     * @param phone The number of the patient.
     * @param message The message template to use.
     * @param mediaType The type of media "We took"
     * @return The call object to enqueue.
     */
    public static Call<ReviewRequestResponse> sendReviewRequest(Context context,
                                                           String name, String phone, String message, String mediaType) {
        phone = formatPhoneNumber(phone);
        // Every occurrence of the patient placeholder is replaced with the name. If mediaType is
        // null, the media type placeholder stays in the text as written.
        message = message.replace(context.getString(R.string.patient_placeholder), name);

        if (mediaType != null) {
            message = message.replace(context.getString(R.string.media_type_placeholder), mediaType);
        }

        return getClient(context)
                .sendReviewRequest(name, phone, message);
    }

    /**
     * Upload a photo to the api.
     * @param context The context to use.
     * @param mediaReleaseId The id of the media release to add the photo to.
     * @param photoPath The file to upload.
     * @return The call object to enqueue.
     */
    public static Call<UploadPhotoResponse> uploadPhoto(Context context, String mediaReleaseId,
                                                        String photoPath) {
        // The photo goes in a part named "media" with the filename "media". The file is only read
        // when the request body is written, so it must still exist when the call runs.
        RequestBody requestBodyMedia =
                RequestBody.create(MediaType.parse("image/jpeg"), new File(photoPath));
        MultipartBody.Part media =
                MultipartBody.Part.createFormData("media", "media", requestBodyMedia);

        return getClient(context)
                .uploadMedia(mediaReleaseId, media);
    }

    /**
     * Uploads a video to the api.
     * @param context The context to use.
     * @param mediaReleaseId The id of the media release to add the video to.
     * @param videoPath The file to upload.
     * @return The call object to enqueue.
     */
    public static Call<UploadPhotoResponse> uploadVideo(Context context, String mediaReleaseId,
                                                        String videoPath) {
        // This uses the same endpoint and part name as uploadPhoto; only the content type is
        // different.
        RequestBody requestBodyMedia =
                RequestBody.create(MediaType.parse("video/mp4"), new File(videoPath));
        MultipartBody.Part media =
                MultipartBody.Part.createFormData("media", "media", requestBodyMedia);

        return getClient(context)
                .uploadMedia(mediaReleaseId, media);
    }

    /**
     * Get all media releases.
     * @param context The context to use.
     * @return The call object to enqueue.
     */
    public static Call<MediaReleasesResponse> getMediaReleases(Context context) {
        return getClient(context).getMediaReleases();
    }

    public static Call<List<LibraryImageType>> getLibraryImageTypes(Context context) {
        return getClient(context).getLibraryImageTypes();
    }

    public static Call<List<LibraryImage>> getLibraryImages(Context context, String contentType,
                                                            int amount) {
        return getClient(context).getLibraryImages(contentType, amount);
    }

    /**
     * Attempts to format the phone number.
     * @param phone The raw phone number.
     * @return The formatted phone number.
     */
    private static String formatPhoneNumber(String phone) {
        // Only the digits are kept, and "+1" is put in front. Example: "(555) 123-4567" gives
        // "5551234567" and then "+15551234567". Likewise "+1 555-123-4567" gives "15551234567" and
        // then "+15551234567".
        String cleanedNumber = phone.replaceAll("\\D", "");
        String finalNumber = "+1";

        if (phone.startsWith("+1")) {
            // The country code is already among the digits; only the plus sign is missing.
            finalNumber = "+";
        }

        finalNumber = finalNumber + cleanedNumber;
        return finalNumber;
    }

    /**
     * The interface for the client.
     */
    public interface Client {

        /**
         * Every path begins with "/", so it resolves from the host root of getUrl().
         */
        @FormUrlEncoded
        @POST("/login")
        Call<UserResponse> login(@Field("email") String email,
                @Field("password") String password);

        @GET("/user")
        Call<UserResponse> user();

        @GET("/session")
        Call<SessionResponse> session();

        @Multipart
        @POST("/media-release")
        Call<MediaReleaseResponse> emailMediaRelease(
                @Part("guardianFirstName") RequestBody guardianFirstName,
                @Part("guardianLastName") RequestBody guardianLastName,
                @Part("guardianPhone") RequestBody guardianPhone,
                @Part("extra_guardians") RequestBody extraGuardians,
                @Part("minors") RequestBody minors,
                @Part MultipartBody.Part fileMediaRelease,
                @PartMap Map<String, RequestBody> map);

        @FormUrlEncoded
        @POST("/review/request")
        Call<ReviewRequestResponse> sendReviewRequest(@Field("name") String name,
                                                      @Field("phone") String phone,
                                                      @Field("msg") String message);

        /**
         * mediaReleaseId is placed in the path as one URL-encoded segment.
         */
        @Multipart
        @POST("/media-release/{mediaReleaseId}/uploadImage")
        Call<UploadPhotoResponse> uploadMedia(@Path("mediaReleaseId") String mediaReleaseId,
                                                      @Part MultipartBody.Part media);

        @GET("/media-release")
        Call<MediaReleasesResponse> getMediaReleases();

        @GET("/library/image/types")
        Call<List<LibraryImageType>> getLibraryImageTypes();

        /**
         * The count is written into the path as decimal text, e.g. type "logo" and count 10
         * produce /library/images/logo/10.
         */
        @GET("/library/images/{type}/{count}")
        Call<List<LibraryImage>> getLibraryImages(@Path("type") String type,
                                                  @Path("count") int count);

    }
}
