package com.melriren.android;

import static com.melriren.android.StandIn.app;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.melriren.android.activity.MediaReleaseActivity;
import com.melriren.android.adapter.MediaReleaseSignatureAdapter;
import com.melriren.android.enums.MediaType;
import com.melriren.android.model.Media;
import com.melriren.android.model.Signature;
import com.melriren.android.provider.MelrirenProvider;
import com.melriren.android.receiver.ConnectivityChangeReceiver;
import com.melriren.android.service.MediaReleaseService;
import com.melriren.stub.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Sending a signed release online, and queueing one offline to resend it.
 */
@RunWith(RobolectricTestRunner.class)
public class SendTest {

    /**
     * Builds a signer with names, phone, an empty but mutable minor list that callers may add to,
     * and a 60 by 20 signature JPEG named after the index, so each signer's file is distinct.
     */
    private static Signature signer(int index, String first, String last, String phone, int color) throws Exception {
        Signature signature = new Signature(index);
        signature.setFirstName(first);
        signature.setLastName(last);
        signature.setPhoneNumber(phone);
        signature.setMinors(new ArrayList<String>());
        signature.setSignatureImagePath(ReleaseTest.jpeg(new File(app().getFilesDir(), "sig" + index + ".jpg"), 60, 20, color).getPath());
        return signature;
    }

    /**
     * Returns the first received release whose guardianLastName matches, or null when none does.
     * Each test uses its own last name so the lookup finds its release.
     */
    private static StandInServer.Received release(StandInServer server, String lastName) {
        for (StandInServer.Received release : server.releases) {
            if (lastName.equals(release.fields.get("guardianLastName"))) {
                return release;
            }
        }
        return null;
    }

    /**
     * Reads every media row ordered by path and closes the cursor even if parsing throws. The
     * ordering makes a.jpg the first row.
     */
    private static List<Media> mediaRows() {
        Cursor cursor = app().getContentResolver().query(MelrirenProvider.MEDIA_CONTENT_URI, null, null, null, "path");
        try {
            return Media.listFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }

    @Test
    public void signedReleaseWithThreeSignersReachesTheServer() throws Exception {
        StandInServer server = StandIn.server();
        StandIn.logIn();
        StandIn.runStartedServices();
        ArrayList<String> photos = new ArrayList<>();
        photos.add(ReleaseTest.jpeg(new File(app().getFilesDir(), "a.jpg"), 80, 60, Color.GREEN).getPath());
        photos.add(ReleaseTest.jpeg(new File(app().getFilesDir(), "b.jpg"), 80, 60, Color.BLUE).getPath());
        MediaReleaseActivity activity = ReleaseTest.openRelease(photos);
        MediaReleaseSignatureAdapter adapter = (MediaReleaseSignatureAdapter) ((ListView) activity.findViewById(R.id.list_view)).getAdapter();
        // Replaces the blank first signature the screen starts with. The first signer becomes the
        // guardian with one minor, and two more signers are appended through the adapter.
        adapter.getSignatures().set(0, signer(0, "Ana", "Sender", "(555) 100-0001", Color.BLACK));
        adapter.getSignatures().get(0).setIsGuardian(true);
        adapter.getSignatures().get(0).getMinors().add("Mia Sender");
        adapter.add(signer(1, "Ben", "Sender", "555-100-0002", Color.RED));
        adapter.add(signer(2, "Cy", "Sender", "+1 555 100 0003", Color.GRAY));

        // Publishing hands the release to the started services, which are then run so the server
        // has received everything before the checks.
        shadowOf(activity).clickMenuItem(R.id.publish);
        StandIn.runStartedServices();

        StandInServer.Received release = release(server, "Sender");
        assertNotNull(release);
        // Signers after the first are sent as extra guardians, a JSON array of "first last" names,
        // while the minors go as their own array.
        assertEquals("[\"Ben Sender\",\"Cy Sender\"]", release.fields.get("extra_guardians"));
        assertEquals("[\"Mia Sender\"]", release.fields.get("minors"));
        // The guardian phone goes out as typed. The texts below use normalised numbers instead:
        // "(555) 100-0001" becomes "+15551000001" and "+1 555 100 0003" becomes "+15551000003".
        assertEquals("(555) 100-0001", release.fields.get("guardianPhone"));
        // Each signer's own signature file goes out.
        assertArrayEquals(Files.readAllBytes(new File(adapter.getSignatures().get(1).getSignatureImagePath()).toPath()),
                Files.readAllBytes(release.files.get("extra_signatures[0]").toPath()));
        assertArrayEquals(Files.readAllBytes(new File(adapter.getSignatures().get(2).getSignatureImagePath()).toPath()),
                Files.readAllBytes(release.files.get("extra_signatures[1]").toPath()));
        assertTrue(release.files.containsKey("signature"));

        // One upload per photo, both filed under the release's id field.
        assertEquals(2, server.uploads.get(release.fields.get("id")).size());
        List<String> texted = new ArrayList<>();
        for (StandInServer.Received message : server.messages) {
            // A text counts for this release when its body carries the share link with the release
            // id. All three signers are expected, in signing order.
            if (message.fields.get("Body").contains("/share/" + release.fields.get("id"))) {
                texted.add(message.fields.get("To"));
            }
        }
        assertEquals(Arrays.asList("+15551000001", "+15551000002", "+15551000003"), texted);
        boolean reviewed = false;
        for (StandInServer.Received review : server.reviewRequests) {
            // Only the second signer's review request is checked: his phone, with his first name
            // and "photos" filled into the message.
            reviewed |= review.fields.get("phone").equals("+15551000002") && review.fields.get("msg").equals("Hi Ben, thank you for letting us share the photos we took today!");
        }
        assertTrue(reviewed);
        List<Media> rows = mediaRows();
        // Each of the two photos is recorded as a released photo under its original path.
        assertEquals(2, rows.size());
        assertEquals(MediaType.RELEASED_PHOTO, rows.get(0).getMediaType());
        assertEquals(photos.get(0), rows.get(0).getPath());
    }

    @Test
    public void offlineVideoReleaseIsQueuedAndResentOnConnectivity() throws Exception {
        StandInServer server = StandIn.server();
        StandIn.logIn();
        File video = new File(app().getFilesDir(), "clip.mp4");
        // A few bytes are enough to give a file that exists at the video path.
        Files.write(video.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        ArrayList<Signature> signatures = new ArrayList<>();
        signatures.add(signer(0, "Dee", "Queued", "5552000001", Color.BLACK));
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so it can be restored later; setting null makes the app see
        // no connection.
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);

        // As MediaReleaseActivity sends a video release: no photo paths.
        Intent send = new Intent(app(), MediaReleaseService.class).putExtra(MediaReleaseService.EXTRA_PHOTO_PATHS, (ArrayList<String>) null)
                .putExtra(MediaReleaseService.EXTRA_VIDEO_PATH, video.getPath()).putExtra(MediaReleaseService.EXTRA_SIGNATURES, signatures)
                .putExtra(MediaReleaseService.EXTRA_SEND_SMS, true);
        app().startService(send);
        // With no network the release is expected to be queued as one row, the connectivity
        // receiver switched on and nothing sent.
        StandIn.runStartedServices();
        ComponentName receiver = new ComponentName(app(), ConnectivityChangeReceiver.class);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app().getPackageManager().getComponentEnabledSetting(receiver));
        Cursor queued = app().getContentResolver().query(MelrirenProvider.QUEUEDMEDIARELEASE_CONTENT_URI, null, null, null, null);
        assertEquals(1, queued.getCount());
        queued.close();
        assertEquals(null, release(server, "Queued"));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // A retry whose connection drops is queued again, not lost.
        server.dropConnections = true;
        // The receiver is called directly with a connectivity intent rather than a broadcast. With
        // connections dropped, this retry fails.
        new ConnectivityChangeReceiver().onReceive(app(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StandIn.runStartedServices();
        server.dropConnections = false;
        // A failed retry leaves the receiver enabled, so a later connectivity change still
        // resends.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app().getPackageManager().getComponentEnabledSetting(receiver));
        new ConnectivityChangeReceiver().onReceive(app(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The second retry reaches the server: one upload for the video, a released-video media
        // row, and a review message worded for a video.
        StandIn.runStartedServices();

        StandInServer.Received release = release(server, "Queued");
        assertNotNull(release);
        assertEquals(1, server.uploads.get(release.fields.get("id")).size());
        assertEquals(MediaType.RELEASED_VIDEO, mediaRows().get(0).getMediaType());
        assertEquals("Hi Dee, thank you for letting us share the video we took today!", server.reviewRequests.get(server.reviewRequests.size() - 1).fields.get("msg"));
        queued = app().getContentResolver().query(MelrirenProvider.QUEUEDMEDIARELEASE_CONTENT_URI, null, null, null, null);
        // Once the release is sent, the queue is empty and the receiver is disabled again.
        assertEquals(0, queued.getCount());
        queued.close();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app().getPackageManager().getComponentEnabledSetting(receiver));
    }
}
