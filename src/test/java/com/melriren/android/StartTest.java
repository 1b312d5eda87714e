package com.melriren.android;

import static com.melriren.android.StandIn.app;
import static com.melriren.android.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.melriren.android.activity.LibraryActivity;
import com.melriren.android.activity.LoginActivity;
import com.melriren.android.activity.MainActivity;
import com.melriren.android.activity.MediaReleaseActivity;
import com.melriren.android.activity.SettingsActivity;
import com.melriren.android.adapter.MediaReleaseSignatureAdapter;
import com.melriren.android.database.MelrirenDatabase;
import com.melriren.android.enums.MediaType;
import com.melriren.android.model.LibraryImage;
import com.melriren.android.model.Media;
import com.melriren.android.provider.MelrirenProvider;
import com.melriren.android.utility.Preferences;
import com.melriren.stub.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * The launcher, login, home screen, library and logout, from the launcher on.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Peeks rather than takes, so the started intent stays queued for a later
     * getNextStartedActivity; if nothing was started the peek gives null and the chain fails the
     * test with a NullPointerException.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).peekNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void userLogsInFromTheLauncherAndSettingsAreStored() throws Exception {
        // Starts the server once and points the app's outside addresses at it; the final local is
        // read inside the last waitFor callback.
        final StandInServer server = StandIn.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no email stored, the launcher finishes at once and the login screen is built from
        // the intent it started.
        assertTrue(main.isFinishing());
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        ((EditText) login.findViewById(R.id.email)).setText(StandIn.EMAIL);
        ((EditText) login.findViewById(R.id.password)).setText("not-the-password");
        // The login request runs off the main thread and its answer is posted back to it, so the
        // toast only shows once waitFor has idled the main looper.
        login.findViewById(R.id.log_in).performClick();
        waitFor("the refusal", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        // A refused login must show login_failed, keep the screen open and store no email.
        assertEquals(app().getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertEquals(null, Preferences.email(app()));

        ((EditText) login.findViewById(R.id.password)).setText(StandIn.PASSWORD);
        login.findViewById(R.id.log_in).performClick();
        // Success is seen as the login screen finishing, after it has started the home screen.
        waitFor("the login", new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        assertEquals(MainActivity.class.getName(), started(login));
        assertEquals(StandIn.EMAIL, Preferences.email(app()));
        assertEquals("Bright Smiles Dental", Preferences.companyName(app()));
        assertEquals(Integer.valueOf(42), Preferences.companyId(app()));

        // Runs the services the login started; the file check after it shows one of them saved the
        // server's watermark under the app's pictures folder.
        StandIn.runStartedServices();
        assertTrue(new File(app().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "watermark.png").length() > 0);
        // The usage event reaches the server's ClientSuccess route on a server thread, so it is
        // polled for: an event named Login whose body holds the user's email.
        waitFor("the login event", new Callable<Boolean>() {
            public Boolean call() {
                for (StandInServer.Received event : server.events) {
                    if (event.fields.get("event").equals("Login") && event.fields.get("body").contains(StandIn.EMAIL)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void selectedMediaOpenInANewReleaseAllSelected() throws Exception {
        // A stored email keeps the launcher from sending the user to login.
        Preferences.setEmail(app(), StandIn.EMAIL);
        // A database left by a newer version is rebuilt, not refused.
        SQLiteDatabase newer = app().openOrCreateDatabase(MelrirenDatabase.DATABASE_NAME, 0, null);
        // One version above the app's makes its database open as a downgrade, which
        // SQLiteOpenHelper refuses by default with an exception; the test passes only if the app
        // rebuilds instead. The handle is closed so the app can open the file itself.
        newer.setVersion(MelrirenDatabase.DATABASE_VERSION + 1);
        newer.close();
        for (String path : Arrays.asList("/media/a.jpg", "/media/b.jpg", "/media/c.jpg")) {
            app().getContentResolver().insert(MelrirenProvider.MEDIA_CONTENT_URI, new Media(MediaType.RELEASED_PHOTO, path, 1).getContentValues());
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final GridView grid = (GridView) main.findViewById(R.id.grid_view);
        waitFor("the media rows", new Callable<Boolean>() {
            public Boolean call() {
                // The grid fills asynchronously, so the test waits until all three inserted rows
                // are in its adapter.
                return grid.getAdapter().getCount() == 3;
            }
        });
        // Each click toggles a cell: 0 on, 2 on, 2 off, 1 on, which leaves positions 0 and 1, so
        // a.jpg and b.jpg.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 2, 0);
        grid.performItemClick(null, 2, 0);
        grid.performItemClick(null, 1, 0);

        shadowOf(main).clickMenuItem(R.id.new_release);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The selected paths travel in EXTRA_PHOTO_PATHS, and the release screen opens with every
        // one of them selected.
        assertEquals(Arrays.asList("/media/a.jpg", "/media/b.jpg"), intent.getStringArrayListExtra(MediaReleaseActivity.EXTRA_PHOTO_PATHS));
        MediaReleaseActivity release = Robolectric.buildActivity(MediaReleaseActivity.class, intent).setup().get();
        ListView list = (ListView) release.findViewById(R.id.list_view);
        assertEquals(Arrays.asList("/media/a.jpg", "/media/b.jpg"), ((MediaReleaseSignatureAdapter) list.getAdapter()).getSelectedPaths());
    }

    @Test
    public void takeVideoOpensAReleaseInVideoMode() throws Exception {
        StandIn.server();
        Preferences.setEmail(app(), StandIn.EMAIL);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.take_video);
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        // The path of the output Uri the app chose is kept, since the camera result below carries
        // no data.
        String videoPath = ((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();

        // An empty result intent means the app must take the video from the output path it chose
        // itself.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(videoPath, intent.getStringExtra(MediaReleaseActivity.EXTRA_VIDEO_PATH));
        // A video release gets the video path and no photo paths.
        assertFalse(intent.hasExtra(MediaReleaseActivity.EXTRA_PHOTO_PATHS));
    }

    @Test
    public void libraryShowsTheTypesAndATypesImages() throws Exception {
        // Logs in through the app's Api and stores the answer in Preferences before the library
        // screen opens.
        StandIn.logIn();
        LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        // The library fetches its data through services the activity started, so they are run here
        // before waiting on the grid.
        StandIn.runStartedServices();
        final GridView types = (GridView) library.findViewById(R.id.types_grid);
        final GridView images = (GridView) library.findViewById(R.id.images_grid);
        waitFor("the image types", new Callable<Boolean>() {
            public Boolean call() {
                return types.getAdapter().getCount() == 3;
            }
        });

        // Choosing a type starts another service for that type's images, which is run before the
        // wait.
        types.performItemClick(null, 0, 0); // Monthly
        StandIn.runStartedServices();
        waitFor("the month's images", new Callable<Boolean>() {
            public Boolean call() {
                return images.getAdapter().getCount() == 2;
            }
        });
        assertTrue(images.isShown());
        LibraryImage first = new LibraryImage((android.database.Cursor) images.getAdapter().getItem(0));
        // The server builds each image URL from its own address, /library/files/ and the image's
        // file name.
        assertEquals(StandIn.server().url() + "/library/files/january.png", first.getUrl());
    }

    @Test
    public void settingsLogoutReturnsToLogin() throws Exception {
        Preferences.setEmail(app(), StandIn.EMAIL);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.settings);
        Intent intent = shadowOf(main).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // Logging out must finish settings and clear the stored email.
        settings.findViewById(R.id.logout_button).performClick();

        assertTrue(settings.isFinishing());
        assertEquals(null, Preferences.email(app()));
        // Hands the settings result code back to the home screen, which must then open login and
        // finish itself.
        shadowOf(main).receiveResult(intent, shadowOf(settings).getResultCode(), null);
        assertEquals(LoginActivity.class.getName(), started(main));
        assertTrue(main.isFinishing());
    }
}
