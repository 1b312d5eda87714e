/*
 * Exercises the media release screen under Robolectric. It builds the activities from intents,
 * types into and clicks the rows of the screen's list, and hands results between screens by hand
 * with receiveResult. The list's rows run: photo pager first, then one row per signature, then the
 * add-signature row and the text-message row, so in these tests row 1 is the first signer.
 * openRelease, list and jpeg are package-visible helpers that the other test classes also call to
 * open a release and to write solid-colour JPEG files. Work the app hands to services is run
 * through StandIn before its output is checked.
 */
package com.melriren.android;

import static com.melriren.android.StandIn.app;
import static com.melriren.android.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.melriren.android.activity.MediaReleaseActivity;
import com.melriren.android.activity.PublishMediaActivity;
import com.melriren.android.activity.SignatureActivity;
import com.melriren.android.adapter.MediaReleaseSignatureAdapter;
import com.melriren.android.model.Signature;
import com.melriren.android.service.MediaReleaseService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * Collecting signatures in MediaReleaseActivity, and taking a photo into a release.
 */
@RunWith(RobolectricTestRunner.class)
public class ReleaseTest {

    /**
     * Opens the release screen for the given photo paths with EXTRA_SELECT_ALL set. It takes the
     * screen through Robolectric's full create-start-resume-visible setup so its views and menu
     * exist before a test touches them.
     */
    static MediaReleaseActivity openRelease(ArrayList<String> photoPaths) {
        Intent intent = new Intent(app(), MediaReleaseActivity.class).putStringArrayListExtra(MediaReleaseActivity.EXTRA_PHOTO_PATHS, photoPaths)
                .putExtra(MediaReleaseActivity.EXTRA_SELECT_ALL, true);
        return Robolectric.buildActivity(MediaReleaseActivity.class, intent).setup().get();
    }

    /**
     * A ListView that has never been laid out has no child views, so this measures it at exactly
     * 1080 by 5000 pixels and lays it out before returning. The tall height lets the rows reached
     * by index, up to row 4, be created. Calling it again rebinds the children to the adapter's
     * current state, which is why the tests call it anew after each change.
     */
    private static ListView list(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    /**
     * Fills a width by height ARGB_8888 bitmap with one colour and writes it to the file as a JPEG
     * at quality 95. It returns the same file so callers can chain getPath(). JPEG is lossy, so
     * colours read back later are compared against ranges rather than exact values.
     */
    static File jpeg(File file, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(color);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        return file;
    }

    @Test
    public void signatureRoundTripMakesTheReleaseValid() throws Exception {
        ArrayList<String> photos = new ArrayList<>();
        photos.add(jpeg(new File(app().getFilesDir(), "p.jpg"), 40, 30, Color.BLUE).getPath());
        final MediaReleaseActivity release = openRelease(photos);
        MediaReleaseSignatureAdapter adapter = (MediaReleaseSignatureAdapter) list(release).getAdapter();
        // Child 0 is the photo pager, so child 1 is the row of the first signature.
        final View row = list(release).getChildAt(1);
        ((EditText) row.findViewById(R.id.first_name)).setText("Ana");
        ((EditText) row.findViewById(R.id.last_name)).setText("Ruiz");
        ((EditText) row.findViewById(R.id.phone)).setText("(555) 123-4567");
        // Name and phone are filled but there is no signature image yet, so validation is expected
        // to return the required-signatures message. The expected resource is trimmed, so the
        // adapter's message must come without surrounding whitespace.
        assertEquals(app().getString(R.string.all_signatures_are_required_).trim(), adapter.validateSignatures());

        // Tapping the signature image starts SignatureActivity for a result. Its intent is taken
        // from the shadow and used to build the pad screen directly, since Robolectric does not
        // launch it.
        row.findViewById(R.id.signature_image).performClick();
        Intent signIntent = shadowOf(release).getNextStartedActivityForResult().intent;
        SignatureActivity sign = Robolectric.buildActivity(SignatureActivity.class, signIntent).setup().get();
        View pad = sign.findViewById(R.id.signature_view);
        // A down at (10,10), a move to (120,60) and an up at (200,30), with rising event times,
        // draw one stroke, so the pad has something to save.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 120, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 200, 30, 0));
        sign.findViewById(R.id.save).performClick();

        // Saving is expected to finish with RESULT_OK and a result whose image path decodes as a
        // bitmap, showing that a real file was written.
        assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());
        Intent result = shadowOf(sign).getResultIntent();
        assertNotNull(BitmapFactory.decodeFile(result.getStringExtra(SignatureActivity.EXTRA_SIGNATURE_IMAGE_PATH)));
        // Feeds that result back to the release screen as onActivityResult would; after this the
        // first signature is complete and validation returns null.
        shadowOf(release).receiveResult(signIntent, Activity.RESULT_OK, result);

        assertNull(adapter.validateSignatures());
        // The row's image is expected to appear later rather than at once. The check is therefore
        // retried through waitFor, fetching the row afresh from a newly laid-out list each time.
        waitFor("the signature in its row", new Callable<Boolean>() {
            public Boolean call() {
                return ((ImageView) list(release).getChildAt(1).findViewById(R.id.signature_image)).getDrawable() != null;
            }
        });

        shadowOf(release).clickMenuItem(R.id.publish);
        shadowOf(app()).getNextStartedService(); // PhotoProcessorService, started when the screen opened
        // The second started service must be MediaReleaseService, carrying the signatures with the
        // typed first name in the first one; after that the publish screen is started.
        Intent save = shadowOf(app()).getNextStartedService();
        assertEquals(MediaReleaseService.class.getName(), save.getComponent().getClassName());
        assertEquals("Ana", save.<Signature>getParcelableArrayListExtra(MediaReleaseService.EXTRA_SIGNATURES).get(0).getFirstName());
        assertEquals(PublishMediaActivity.class.getName(), shadowOf(release).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backFromTheSignaturePadCancels() {
        // A blank Signature with index 0 is enough to open the pad.
        Intent intent = new Intent(app(), SignatureActivity.class).putExtra(SignatureActivity.EXTRA_SIGNATURE, new Signature(0));
        SignatureActivity sign = Robolectric.buildActivity(SignatureActivity.class, intent).setup().get();
        // Back is expected to finish the pad with RESULT_CANCELED.
        sign.findViewById(R.id.back).performClick();
        assertTrue(sign.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(sign).getResultCode());
    }

    @Test
    public void guardiansNeedANameForEachMinorAndIncompleteRowsBlockAnother() {
        // An empty photo list still gives the pager row, so the rows are pager, signature,
        // add-signature and text message, at positions 0 to 3.
        MediaReleaseActivity release = openRelease(new ArrayList<String>());
        MediaReleaseSignatureAdapter adapter = (MediaReleaseSignatureAdapter) list(release).getAdapter();
        // The signature is filled through its setters rather than the row's fields. For validation
        // the image path only needs to be set, not to exist.
        Signature signature = adapter.getSignatures().get(0);
        signature.setFirstName("Ana");
        signature.setLastName("Ruiz");
        signature.setPhoneNumber("5551234567");
        signature.setSignatureImagePath("/sig.jpg");
        assertNull(adapter.validateSignatures());

        ((SwitchCompat) list(release).getChildAt(1).findViewById(R.id.guardian_switch)).setChecked(true);
        // Turning the guardian switch on adds one empty minor entry. Validation then fails until a
        // name is typed into the row's minor field, and the typed text is written back into the
        // signature's minor list.
        assertEquals(1, signature.getMinors().size());
        assertEquals(app().getString(R.string.names_for_each_minor_are_required_).trim(), adapter.validateSignatures());
        ((EditText) list(release).getChildAt(1).findViewById(R.id.minor_name)).setText("Mia Ruiz");
        assertNull(adapter.validateSignatures());
        assertEquals("Mia Ruiz", signature.getMinors().get(0));

        // The add-signature row adds a row only when every signature is complete.
        ListView list = list(release);
        // With one signature, position 2 is the add-signature row. Because the first signature is
        // complete, clicking it adds a second signature with index 1. That shifts add-signature to
        // position 3 and the text-message row to 4.
        list.performItemClick(null, 2, 0);
        assertEquals(2, adapter.getSignatures().size());
        assertEquals(1, adapter.getSignatures().get(1).getIndex());
        // The new signature is empty, so clicking add-signature at position 3 now adds nothing and
        // the count stays at 2.
        list(release).performItemClick(null, 3, 0);
        assertEquals(2, adapter.getSignatures().size());

        // Removing the last minor turns the guardian off; the SMS switch is kept.
        list(release).getChildAt(1).findViewById(R.id.remove_minor).performClick();
        assertTrue(!signature.getIsGuardian());
        ((SwitchCompat) list(release).getChildAt(4).findViewById(R.id.text_message_switch)).setChecked(false);
        // Unchecking the switch in row 4, which is the text-message row once a second signature
        // exists, writes through to the adapter's send-SMS flag.
        assertTrue(!adapter.getSendSms());
    }

    @Test
    public void photoIsTakenScaledTurnedAndWatermarked() throws Exception {
        // The user is logged in and the started services are run before the screen opens, so the
        // watermark checked in the corner at the end is already in place.
        StandIn.logIn();
        StandIn.runStartedServices(); // downloads the user's watermark
        // Makes the app see that a rationale should be shown for storage. Tapping add-photo then
        // brings up the rationale dialog instead of asking for the permission directly.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        // Registers an activity that answers ACTION_IMAGE_CAPTURE with the test package manager,
        // so the capture intent resolves and the screen can start it.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        // A listed photo that was deleted is passed over; the one after it is still processed.
        File picked = jpeg(new File(app().getFilesDir(), "picked.jpg"), 3240, 1620, Color.GREEN);
        // deleted.jpg is never written, so the first listed path points at no file.
        MediaReleaseActivity release = openRelease(new ArrayList<>(Arrays.asList(new File(app().getFilesDir(), "deleted.jpg").getPath(), picked.getPath())));
        StandIn.runStartedServices();
        // picked.jpg is 3240 by 1620. Processing halves it to 1620 by 810, bringing the long side
        // down to 1620, which its new width shows.
        assertEquals(1620, BitmapFactory.decodeFile(picked.getPath()).getWidth());
        // Row 0 of the list is the photo pager, and its add-photo tile is found through it.
        ViewPager pager = (ViewPager) list(release).getChildAt(0);
        // The rationale is answered with a button, not with back; OK asks for the permission.
        pager.findViewById(R.id.add_photo).performClick();
        AlertDialog rationale = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Back on the rationale is expected to leave it showing; only its positive button moves
        // on.
        rationale.onBackPressed();
        assertTrue(rationale.isShowing());
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main looper's pending tasks so that work posted by the click has run before the
        // requested permission is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Grants the permission and hands the screen the result for the request code it used,
        // since Robolectric does not answer permission requests itself; the screen then starts the
        // camera intent.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        release.onRequestPermissionsResult(shadowOf(release).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        // A photo without an orientation tag first; it must not stop the next one being turned.
        Intent untagged = shadowOf(release).getNextStartedActivityForResult().intent;
        // The camera is simulated by writing a 1620 by 810 JPEG with no EXIF orientation to the
        // file URI the screen put in EXTRA_OUTPUT.
        jpeg(new File(((Uri) untagged.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 1620, 810, Color.BLUE);
        shadowOf(release).receiveResult(untagged, Activity.RESULT_OK, new Intent());
        StandIn.runStartedServices();

        pager.findViewById(R.id.add_photo).performClick();
        // A second tap goes straight to the camera now that the permission is held.
        Intent capture = shadowOf(release).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The second photo is 3240 by 1620 and gets EXIF orientation 6, which in the EXIF standard
        // means the image must be turned 90 degrees clockwise to display upright.
        jpeg(photo, 3240, 1620, Color.rgb(200, 30, 30));
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();

        // An empty result intent is enough, because the photo is already at the path the screen
        // chose.
        shadowOf(release).receiveResult(capture, Activity.RESULT_OK, new Intent());
        StandIn.runStartedServices();

        Bitmap processed = BitmapFactory.decodeFile(photo.getPath());
        // Traced: 3240 by 1620 is scaled by half to 1620 by 810, and the quarter turn swaps the
        // sides to 810 by 1620.
        assertEquals(810, processed.getWidth()); // scaled to 1620 on the long side, turned upright
        assertEquals(1620, processed.getHeight());
        // (805, 1615) lies five pixels inside the bottom-right corner and (405, 810) at the
        // centre. The red fill has green 30, which stays below 80 after JPEG loss, while white has
        // high green. Green above 120 in the corner therefore shows the watermark covers it.
        int corner = processed.getPixel(805, 1615);
        int middle = processed.getPixel(405, 810);
        assertTrue(Color.green(middle) < 80);
        assertTrue(Color.green(corner) > 120); // the white watermark in the corner
        // Five pages means the two paths passed in, the two captured photos and the add-photo
        // tile, so the missing file still keeps its page in the pager.
        assertEquals(5, pager.getAdapter().getCount());
    }
}
