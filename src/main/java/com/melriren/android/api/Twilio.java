/*
 * Sends SMS and MMS messages through Twilio's Messages REST endpoint, using account credentials
 * from string resources. getClient lazily builds one OkHttp and Retrofit stack whose interceptor
 * adds a Basic Authorization header to every request. sendPhotoUrl and sendShareUrl normalize the
 * destination with formatPhoneNumber, fill in the account id, sender number and message text, and
 * run the call synchronously. Because execute() blocks, both senders have to run off the Android
 * main thread, where network calls throw.
 */
package com.melriren.android.api;

import android.content.Context;
import android.util.Base64;

import com.google.gson.GsonBuilder;
import com.melriren.android.R;
import com.melriren.android.model.TwilioResponse;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public class Twilio {

    /**
     * Created once, on the first getClient call, and reused afterwards, so the context and
     * credentials read during that first call are the ones kept.
     */
    private static Retrofit sRetrofit;
    private static Client sClient;

    /**
     * Get an instance of the client.
     * @param context The context to use.
     * @return an instance of the client.
     */
    public static Client getClient(final Context context) {

        if (sRetrofit == null) {
            final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // Headers carry the account credentials, so only request lines are logged.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

            // The account id and token are joined as "sid:token", the user:password form that HTTP
            // Basic authentication expects.
            String credentials = context.getString(R.string.twilio_account_sid) + ":" +
                    context.getString(R.string.twilio_auth_token);

            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request.Builder builder = chain.request().newBuilder();
                            // NO_WRAP keeps the Base64 text on one line; a line break inside a
                            // header value would make the header invalid.
                            builder.addHeader("Authorization",
                                    "Basic " + Base64.encodeToString(credentials.getBytes(),
                                            Base64.NO_WRAP));
                            return chain.proceed(builder.build());
                        }
                    })
                    .addInterceptor(loggingInterceptor)
                    .build();

            sRetrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("melriren.twilio.url", "https://api.twilio.com"))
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
     * Sends the image at url as an MMS with a fixed caption. A null toNumber sends nothing, and
     * any thrown exception is only printed. The HTTP response is not read, so an error status from
     * the service goes unnoticed.
     */
    public static void sendPhotoUrl(Context context, String toNumber, String url) {
        if(toNumber != null) {
            toNumber = formatPhoneNumber(toNumber);
            try {

                getClient(context).sendMms(context.getString(R.string.twilio_account_sid),
                        toNumber,
                        context.getString(R.string.twilio_from_number),
                        context.getString(R.string.here_is_your_picture_),
                        url).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends a text-only link; getString formats the caption resource with mediaType and url as its
     * arguments, in that order. Null handling and error handling match sendPhotoUrl.
     */
    public static void sendShareUrl(Context context,
                                    String toNumber,
                                    String url,
                                    String mediaType) {
        if(toNumber != null) {
            toNumber = formatPhoneNumber(toNumber);
            try {

                getClient(context).sendSms(context.getString(R.string.twilio_account_sid),
                        toNumber,
                        context.getString(R.string.twilio_from_number),
                        context.getString(R.string.here_is_a_link_to_the__we_took_,
                                mediaType,
                                url)).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Attempts to format the phone number.
     * @param phone The raw phone number.
     * @return The formatted phone number.
     */
    private static String formatPhoneNumber(String phone) {
        // Example: "(555) 123-4567" strips to "5551234567" and gains "+1", giving "+15551234567";
        // "+1 555 123 4567" strips to "15551234567" and gains only "+", giving the same result.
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
         * MediaUrl is marked encoded, so Retrofit sends url as given without form-encoding it
         * again; sendSms below posts to the same endpoint without that field.
         */
        @FormUrlEncoded
        @POST("/2010-04-01/Accounts/{accountSid}/Messages.json")
        Call<TwilioResponse> sendMms(@Path("accountSid") String accountId,
                                     @Field("To") String toNumber,
                                     @Field("From") String fromNumber,
                                     @Field("Body") String message,
                                     @Field(value = "MediaUrl", encoded = true) String url);

        @FormUrlEncoded
        @POST("/2010-04-01/Accounts/{accountSid}/Messages.json")
        Call<TwilioResponse> sendSms(@Path("accountSid") String accountId,
                                     @Field("To") String toNumber,
                                     @Field("From") String fromNumber,
                                     @Field("Body") String message);
    }

    public interface TwilioCallback {
        void completed(String messageId);
    }
}
