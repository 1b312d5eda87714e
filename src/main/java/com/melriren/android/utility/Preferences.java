/*
 * Provides typed static getters and setters over PreferencesHelper for the app's stored settings,
 * each keyed by a string resource id. Each getter passes a default that applies when nothing is
 * stored. Most strings default to null, the two message templates to formatted resource text, and
 * the watermark and EXIF flags to true. Two values bypass storage: the Twitter consumer
 * credentials are read straight from resources. The class is also a lazily created Observable
 * singleton, so observers can receive a changed key through notifyChanged.
 */
package com.melriren.android.utility;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.melriren.android.R;

import java.util.List;
import java.util.Observable;
import java.util.Set;

/**
 * Holds a static accessor for each setting. Extending Observable lets code register observers on
 * the single instance from getInstance.
 */
public class Preferences extends Observable {

    /**
     * Created on the first getInstance call and then reused.
     */
    private static Preferences sPreferences;
    /**
     * Each of these ints is a string resource id, and PreferencesHelper receives the id as the
     * key. The public ones can also be passed to PreferencesHelper from elsewhere.
     */
    public static int MEDIA_RELEASE_MESSAGE = R.string.preferences_media_release_message;
    public static int REVIEW_REQUEST_MESSAGE = R.string.preferences_review_request_message;
    public static int PRESET_POST_MESSAGE = R.string.preferences_preset_post_message;
    public static int PRESET_HASHTAGS = R.string.preferences_preset_hashtags;
    public static int ADD_WATERMARK = R.string.preferences_add_watermark;
    private static int ANALYTICS_DASHBOARD_URL = R.string.preferences_analytics_dashboard_url;
    private static int READ_EXIF_DATA = R.string.preferences_read_exif_data;
    private static int COMPANY_ID = R.string.preferences_company_id;
    private static int COMPANY_NAME = R.string.preferences_company_name;
    private static int GOOGLE_PLUS_URL = R.string.preferences_google_plus_url;
    private static int EMAIL = R.string.preferences_email;
    private static int INFUSION_SOFT_ID = R.string.preferences_infusion_soft_id;
    private static int WATERMARK_URL = R.string.preferences_watermark_url;
    private static int API_COOKIES = R.string.preferences_api_cookies;

    private static int FACEBOOK_PAGE_ID = R.string.preferences_facebook_page_id;

    private static int FACEBOOK_PAGE_ACCESS_TOKEN = R.string
            .preferences_facebook_page_access_token;
    private static int TWITTER_TOKEN = R.string.preferences_twitter_token;
    private static int TWITTER_TOKEN_SECRET = R.string.preferences_twitter_token_secret;
    private static int INSTAGRAM_CHECKED = R.string.preferences_instagram_checked;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private Preferences() {

    }

    public static Preferences getInstance() {
        if (sPreferences == null) {
            sPreferences = new Preferences();
        }
        return sPreferences;
    }

    /**
     * setChanged must come first because Observable skips notification when its changed flag is
     * clear. The key becomes the argument to each observer's update.
     */
    private static void notifyChanged(String key) {
        getInstance().setChanged();
        getInstance().notifyObservers(key);
    }

    static public String analyticsDashboardUrl(Context context) {
        return PreferencesHelper.get(ANALYTICS_DASHBOARD_URL, (String) null, context);
    }

    public static void setAnalyticsDashboardUrl(Context context, String value) {
        PreferencesHelper.set(ANALYTICS_DASHBOARD_URL, value, context);
    }

    /**
     * -1 marks "no company" in storage and is mapped to null, so a real id of -1 reads back as
     * null.
     */
    static public Integer companyId(Context context) {
        int companyId = PreferencesHelper.get(COMPANY_ID, -1, context);
        return companyId != -1 ? companyId : null;
    }

    /**
     * The inverse of companyId: setCompanyId(null) stores -1, and companyId then returns null.
     */
    public static void setCompanyId(Context context, Integer value) {
        PreferencesHelper.set(COMPANY_ID, value == null ? -1 : value, context);
    }

    static public String companyName(Context context) {
        return PreferencesHelper.get(COMPANY_NAME, (String) null, context);
    }

    public static void setCompanyName(Context context, String value) {
        PreferencesHelper.set(COMPANY_NAME, value, context);
    }

    static public String email(Context context) {
        return PreferencesHelper.get(EMAIL, (String) null, context);
    }

    public static void setEmail(Context context, String value) {
        PreferencesHelper.set(EMAIL, value, context);
    }

    static public String googlePlusUrl(Context context) {
        return PreferencesHelper.get(GOOGLE_PLUS_URL, (String) null, context);
    }

    public static void setGooglePlusUrl(Context context, String value) {
        PreferencesHelper.set(GOOGLE_PLUS_URL, value, context);
    }

    static public String infusionSoftId(Context context) {
        return PreferencesHelper.get(INFUSION_SOFT_ID, (String) null, context);
    }

    public static void setInfusionSoftId(Context context, String value) {
        PreferencesHelper.set(INFUSION_SOFT_ID, value, context);
    }

    static public String watermarkUrl(Context context) {
        return PreferencesHelper.get(WATERMARK_URL, (String) null, context);
    }

    public static void setWatermarkUrl(Context context, String value) {
        PreferencesHelper.set(WATERMARK_URL, value, context);
    }

    /**
     * Returns null when no cookie set has been stored.
     */
    static public Set<String> apiCookies(Context context) {
        return PreferencesHelper.get(API_COOKIES, (Set<String>) null, context);
    }

    public static void setApiCookies(Context context, Set<String> value) {
        PreferencesHelper.set(API_COOKIES, value, context);
    }

    static public String facebookPageId(Context context) {
        return PreferencesHelper.get(FACEBOOK_PAGE_ID, (String) null, context);
    }

    /**
     * Takes the value before the context, the reverse of the setters above; the Facebook, Twitter,
     * Instagram, watermark and EXIF setters below follow this order too.
     */
    public static void setFacebookPageId(String facebookPageId, Context context) {
        PreferencesHelper.set(FACEBOOK_PAGE_ID, facebookPageId, context);
    }

    static public String facebookPageAccessToken(Context context) {
        return PreferencesHelper.get(FACEBOOK_PAGE_ACCESS_TOKEN, (String) null, context);
    }

    public static void setFacebookPageAccessToken(String facebookPageAccessToken, Context context) {
        PreferencesHelper.set(FACEBOOK_PAGE_ACCESS_TOKEN, facebookPageAccessToken,
                context);
    }

    /**
     * Read from string resources instead of stored preferences, so there is no setter and the
     * value only changes with the app's resources.
     */
    static public String twitterConsumerKey(Context context) {
        return context.getString(R.string.twitter_consumer_key_release);
    }

    static public String twitterConsumerSecret(Context context) {
        return context.getString(R.string.twitter_consumer_secret_release);
    }

    static public String twitterToken(Context context) {
        return PreferencesHelper.get(TWITTER_TOKEN, (String) null, context);
    }

    public static void setTwitterToken(String twitterToken, Context context) {
        PreferencesHelper.set(TWITTER_TOKEN, twitterToken, context);
    }

    static public String twitterTokenSecret(Context context) {
        return PreferencesHelper.get(TWITTER_TOKEN_SECRET, (String) null, context);
    }

    public static void setTwitterTokenSecret(String twitterTokenSecret, Context context) {
        PreferencesHelper.set(TWITTER_TOKEN_SECRET, twitterTokenSecret, context);
    }

    static public boolean instagramChecked(Context context) {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.setPackage("com.instagram.android");
        final PackageManager pm = context.getPackageManager();
        final List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
        // The package check runs first, and && skips the preference read when it finds no
        // activity.
        return activityList.size() > 0
                && PreferencesHelper.get(INSTAGRAM_CHECKED, false, context);
    }

    public static void setInstagramChecked(boolean instagramChecked, Context context) {
        PreferencesHelper.set(INSTAGRAM_CHECKED, instagramChecked, context);
    }

    /**
     * With nothing stored, returns the media_release_message resource formatted with the patient
     * and media-type placeholder strings, so the default text contains those placeholder strings.
     */
    public static String mediaReleaseMessage(Context context) {
        return PreferencesHelper
                .get(MEDIA_RELEASE_MESSAGE, context.getString(R.string.media_release_message,
                                context.getString(R.string.patient_placeholder),
                                context.getString(R.string.media_type_placeholder)),
                        context);
    }

    /**
     * The default is the review_request_message resource formatted with the patient placeholder
     * string only.
     */
    public static String reviewRequestMessage(Context context) {
        return PreferencesHelper
                .get(REVIEW_REQUEST_MESSAGE, context.getString(R.string.review_request_message,
                        context.getString(R.string.patient_placeholder)), context);
    }

    /**
     * Defaults to an empty string instead of null when nothing has been stored; presetHashtags
     * below does the same.
     */
    public static String prefilledPostMessage(Context context) {
        return PreferencesHelper.get(PRESET_POST_MESSAGE, "", context);
    }

    public static String presetHashtags(Context context) {
        return PreferencesHelper.get(PRESET_HASHTAGS, "", context);
    }

    /**
     * Watermarking is on unless it has been explicitly stored as false.
     */
    public static boolean addWatermark(Context context) {
        return PreferencesHelper.get(ADD_WATERMARK, true, context);
    }

    public static void setAddWatermark(boolean addWatermark, Context context) {
        PreferencesHelper.set(ADD_WATERMARK, addWatermark, context);
    }

    /**
     * Defaults to true; when false, ImageUtils leaves photos unrotated.
     */
    public static boolean readExifData(Context context) {
        return PreferencesHelper.get(READ_EXIF_DATA, true, context);
    }

    public static void setReadExifData(boolean value, Context context) {
        PreferencesHelper.set(READ_EXIF_DATA, value, context);
    }
}
