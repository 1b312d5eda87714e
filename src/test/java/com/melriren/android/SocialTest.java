package com.melriren.android;

import static com.melriren.android.StandIn.app;
import static com.melriren.android.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.webkit.WebView;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.melriren.android.activity.PublishMediaActivity;
import com.melriren.android.activity.SettingsActivity;
import com.melriren.android.activity.TwitterLoginActivity;
import com.melriren.android.utility.Preferences;
import com.melriren.stub.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Connecting Facebook and Twitter from their switches, and publishing media.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {

    /** Turns the Twitter switch on and goes through TwitterLoginActivity as the signer would. */
    private static void connectTwitter(Activity screen) throws Exception {
        ((SwitchCompat) screen.findViewById(R.id.twitter_switch)).setChecked(true);
        // Turning the switch on starts TwitterLoginActivity for a result, and that intent is used
        // to build the login screen.
        Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
        final TwitterLoginActivity login = Robolectric.buildActivity(TwitterLoginActivity.class, intent).setup().get();
        final WebView webView = (WebView) login.findViewById(R.id.web_view);
        // Waits until the web view has been pointed at the authorise page.
        waitFor("the authorise page", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(webView).getLastLoadedUrl() != null;
            }
        });
        // The signer authorises; the page leads to the callback.
        String callback = new OkHttpClient.Builder().followRedirects(false).build()
                .newCall(new Request.Builder().url(shadowOf(webView).getLastLoadedUrl()).build()).execute().header("Location");
        // The web view client is expected to take over the callback URL itself rather than let the
        // view load it.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, callback));
        // The login screen finishing marks that the access token has been obtained.
        waitFor("the access token", new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        // Passes the login's result code back to the calling screen with no data intent.
        shadowOf(screen).receiveResult(intent, shadowOf(login).getResultCode(), null);
    }

    /**
     * Collects the Facebook posts of one kind made to one target id, iterating over a snapshot
     * copy of the server's list.
     */
    private static List<StandInServer.Received> posts(StandInServer server, String kind, String target) {
        List<StandInServer.Received> found = new ArrayList<>();
        for (StandInServer.Received post : new ArrayList<>(server.facebookPosts)) {
            if (post.fields.get("kind").equals(kind) && post.fields.get("target").equals(target)) {
                found.add(post);
            }
        }
        return found;
    }

    /**
     * Stores page 1002 with its token and sets a current Facebook token, so the screen can post to
     * the page. It then types the message and taps post, and returns without waiting for the
     * posting to finish.
     */
    private static PublishMediaActivity publish(Intent intent, String message) {
        Preferences.setFacebookPageId("1002", app());
        Preferences.setFacebookPageAccessToken("page-token-1002", app());
        AccessToken.setCurrentAccessToken(new AccessToken("local-user-token"));
        PublishMediaActivity activity = Robolectric.buildActivity(PublishMediaActivity.class, intent.setClass(app(), PublishMediaActivity.class)).setup().get();
        ((EditText) activity.findViewById(R.id.message)).setText(message);
        shadowOf(activity).clickMenuItem(R.id.post);
        return activity;
    }

    /**
     * Writes count 50 by 50 cyan JPEGs named from post0 upward; calling it again rewrites the same
     * files.
     */
    private static ArrayList<String> photos(int count) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            paths.add(ReleaseTest.jpeg(new File(app().getFilesDir(), "post" + i + ".jpg"), 50, 50, Color.CYAN).getPath());
        }
        return paths;
    }

    @Test
    public void switchesConnectFacebookPageAndTwitter() throws Exception {
        StandIn.server();
        // Clears the current Facebook token, so turning the switch on starts from logged out.
        AccessToken.setCurrentAccessToken(null);
        final SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((SwitchCompat) settings.findViewById(R.id.facebook_switch)).setChecked(true);
        // The page chooser appears later, as a dialog fragment tagged "dialog".
        waitFor("the page list", new Callable<Boolean>() {
            public Boolean call() {
                return settings.getSupportFragmentManager().findFragmentByTag("dialog") != null;
            }
        });
        Dialog pages = ((DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
        pages.onBackPressed(); // a page must be chosen
        assertTrue(pages.isShowing());
        ((android.app.AlertDialog) pages).getListView().performItemClick(null, 1, 1);
        assertEquals("1002", Preferences.facebookPageId(app()));
        assertEquals("page-token-1002", Preferences.facebookPageAccessToken(app()));

        connectTwitter(settings);
        assertNotNull(Preferences.twitterToken(app()));
        assertNotNull(Preferences.twitterTokenSecret(app()));
        assertEquals(app().getString(R.string.twitter_is_connected), ShadowToast.getTextOfLatestToast());

        // Off logs out in Settings.
        ((SwitchCompat) settings.findViewById(R.id.twitter_switch)).setChecked(false);
        assertEquals(null, Preferences.twitterToken(app()));
        ((SwitchCompat) settings.findViewById(R.id.facebook_switch)).setChecked(false);
        // Turning Facebook off clears the current access token.
        assertEquals(null, AccessToken.getCurrentAccessToken());
        // No Instagram app: the switch goes back off.
        SwitchCompat instagram = (SwitchCompat) settings.findViewById(R.id.instagram_switch);
        instagram.setChecked(true);
        // With no Instagram app installed, the switch is expected to uncheck itself.
        assertFalse(instagram.isChecked());
    }

    @Test
    public void photoIsPostedToThePageAndTweeted() throws Exception {
        final StandInServer server = StandIn.server();
        // Twitter is connected first through Settings, so the publish screen has tokens to tweet
        // with.
        connectTwitter(Robolectric.buildActivity(SettingsActivity.class).setup().get());
        ArrayList<String> photo = photos(1);
        final PublishMediaActivity activity = publish(new Intent().putStringArrayListExtra(PublishMediaActivity.EXTRA_PHOTO_PATHS, photo), "Smile of the day");
        // Publishing ends with an AlertDialog being shown, so its appearance marks that posting is
        // done.
        waitFor("the closing dialog", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // The photo goes to page 1002 with the typed message, and the newest tweet carries the
        // same text with one image file.
        assertEquals("Smile of the day", posts(server, "photos", "1002").get(0).fields.get("message"));
        StandInServer.Received tweet = server.tweets.get(server.tweets.size() - 1);
        assertEquals("Smile of the day", tweet.fields.get("status"));
        assertEquals(1, tweet.files.size());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the screen to close", new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void severalPhotosGoIntoAnAlbumAndAVideoIsPostedUntweeted() throws Exception {
        final StandInServer server = StandIn.server();
        // The tweet count before publishing, used at the end to show that the video made no tweet.
        final int tweets = server.tweets.size();
        // The album name is expected to start with this company name followed by " - ".
        Preferences.setCompanyName(app(), "Bright Smiles Dental");
        publish(new Intent().putStringArrayListExtra(PublishMediaActivity.EXTRA_PHOTO_PATHS, photos(3)), "Team day");
        // Three photos go into a new album: the album is posted to page 1002, and each photo is
        // posted with the album's id as its target.
        waitFor("the album's photos", new Callable<Boolean>() {
            public Boolean call() {
                List<StandInServer.Received> albums = posts(server, "albums", "1002");
                return !albums.isEmpty() && posts(server, "photos", albums.get(albums.size() - 1).fields.get("id")).size() == 3;
            }
        });
        List<StandInServer.Received> albums = posts(server, "albums", "1002");
        assertTrue(albums.get(albums.size() - 1).fields.get("name").startsWith("Bright Smiles Dental - "));

        PublishMediaActivity video = publish(new Intent().putExtra(PublishMediaActivity.EXTRA_VIDEO_PATH, photos(1).get(0)), "Our new office");
        // The Twitter switch is expected to be off for a video.
        assertFalse(((SwitchCompat) video.findViewById(R.id.twitter_switch)).isChecked());
        // The newest video post on page 1002 carries the typed message as its description.
        waitFor("the video", new Callable<Boolean>() {
            public Boolean call() {
                List<StandInServer.Received> videos = posts(server, "videos", "1002");
                return !videos.isEmpty() && videos.get(videos.size() - 1).fields.get("description").equals("Our new office");
            }
        });
        // Both the Graph call and the finished publish record a video event.
        waitFor("two video usage events", new Callable<Boolean>() {
            public Boolean call() {
                // Counts events named "Video Posted", iterating over a snapshot of the server's
                // list.
                int videoEvents = 0;
                for (StandInServer.Received event : new ArrayList<>(server.events)) {
                    videoEvents += event.fields.get("event").equals("Video Posted") ? 1 : 0;
                }
                return videoEvents == 2;
            }
        });
        // An unchanged tweet count shows that neither the album nor the video was tweeted.
        assertEquals(tweets, server.tweets.size());
    }
}
