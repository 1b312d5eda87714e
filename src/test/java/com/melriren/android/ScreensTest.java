package com.melriren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.melriren.android.activity.MediaReleaseActivity;
import com.melriren.android.activity.MediaReleasesActivity;
import com.melriren.android.activity.PublishMediaActivity;
import com.melriren.android.activity.SettingsActivity;
import com.melriren.android.activity.SignatureActivity;
import com.melriren.android.activity.TwitterLoginActivity;
import com.melriren.android.model.Signature;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Each screen opens from its intent and shows the views its code binds.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void pointAtTheStandIn() throws Exception {
        // The app's clients keep the first address they are built with.
        StandIn.server();
    }

    /**
     * Sets the target class on the caller's intent, so tests can pass bare intents that carry only
     * extras. It then asserts that each given id resolves to a view in the opened screen.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent, int... viewIds) {
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        for (int id : viewIds) {
            assertNotNull(activity.findViewById(id));
        }
        return activity;
    }

    @Test
    public void releaseScreenInPhotoAndVideoMode() {
        // The paths need not exist; only the number of entries shapes the pager.
        Intent photos = new Intent().putStringArrayListExtra(MediaReleaseActivity.EXTRA_PHOTO_PATHS, new ArrayList<>(Arrays.asList("/a.jpg", "/b.jpg")));
        ListView list = (ListView) open(MediaReleaseActivity.class, photos, R.id.toolbar).findViewById(R.id.list_view);
        // Pager, one signature, add-signature and the text message agreement.
        assertEquals(4, list.getAdapter().getCount());
        // Builds row 0 straight from the adapter without a layout pass, which yields the photo
        // pager; its count is the photos plus one add-photo tile.
        ViewPager pager = (ViewPager) list.getAdapter().getView(0, null, list);
        assertEquals(3, pager.getAdapter().getCount()); // two photos and the add-photo tile

        Intent video = new Intent().putExtra(MediaReleaseActivity.EXTRA_VIDEO_PATH, "/v.mp4");
        // In video mode the pager is expected to hold exactly one page, against three for two
        // photos.
        list = (ListView) open(MediaReleaseActivity.class, video).findViewById(R.id.list_view);
        pager = (ViewPager) list.getAdapter().getView(0, null, list);
        assertEquals(1, pager.getAdapter().getCount());
    }

    @Test
    public void otherScreensOpen() {
        open(MediaReleasesActivity.class, new Intent(), R.id.search, R.id.list_view);
        open(SettingsActivity.class, new Intent(), R.id.media_release_message, R.id.watermark_switch, R.id.logout_button, R.id.facebook_switch);
        // The signature pad needs a Signature extra, so a blank one with index 0 is passed.
        open(SignatureActivity.class, new Intent().putExtra(SignatureActivity.EXTRA_SIGNATURE, new Signature(0)), R.id.signature_view, R.id.save, R.id.back);
        open(TwitterLoginActivity.class, new Intent(), R.id.web_view);
        PublishMediaActivity publish = open(PublishMediaActivity.class,
                new Intent().putExtra(PublishMediaActivity.EXTRA_VIDEO_PATH, "/v.mp4"), R.id.view_pager, R.id.message, R.id.instagram_switch);
        // A video hides Twitter.
        assertFalse(publish.findViewById(R.id.twitter_layout).getVisibility() == View.VISIBLE);
    }
}
