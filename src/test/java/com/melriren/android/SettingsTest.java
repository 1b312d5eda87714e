/*
 * Edits the preset release message in SettingsActivity through its inline editor. It checks
 * placeholder insertion at the caret or over a selection, the character counter, save and cancel,
 * the watermark switch, the version line and the link to past releases. The second test sends two
 * releases through Api, lists them in MediaReleasesActivity, filters them by search and opens the
 * generated PDF waiver in a registered viewer. Stored values are read back through Preferences,
 * which the screen writes.
 */
package com.melriren.android;

import static com.melriren.android.StandIn.app;
import static com.melriren.android.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melriren.android.activity.MediaReleasesActivity;
import com.melriren.android.activity.SettingsActivity;
import com.melriren.android.api.Api;
import com.melriren.android.model.Signature;
import com.melriren.android.utility.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * Settings' preset texts and switches, and browsing past releases with their waivers.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void presetTextIsEditedWithCounterAndPlaceholdersAndSaved() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View row = settings.findViewById(R.id.media_release_message);
        View editor = settings.findViewById(R.id.media_release_message_edit_layout);
        EditText text = (EditText) settings.findViewById(R.id.media_release_message_edit_text);
        TextView left = (TextView) settings.findViewById(R.id.media_release_message_characters_left);

        // Tapping the message row opens the editor filled with the stored message; the default
        // message contains the [patient] placeholder.
        row.performClick();
        assertEquals(View.VISIBLE, editor.getVisibility());
        assertEquals(Preferences.mediaReleaseMessage(app()), text.getText().toString());
        assertTrue(text.getText().toString().contains("[patient]"));

        text.setText("Thanks !");
        // The caret goes at 7, between the space and "!".
        text.setSelection(7);
        settings.findViewById(R.id.media_release_message_insert_patient_name).performClick();
        // Inserting at the caret gives "Thanks [patient]!", which is 7 + 9 + 1 = 17 characters, so
        // the counter reads 160 - 17 = 143 left.
        assertEquals("Thanks [patient]!", text.getText().toString());
        assertEquals(app().getString(R.string._characters_left, 160 - 17), left.getText().toString());
        // A selection from 16 back to 7 covers "[patient]" exactly, and the insert replaces it
        // whichever end the selection starts from.
        text.setSelection(16, 7); // a backwards selection is replaced as well
        settings.findViewById(R.id.media_release_message_insert_media_type).performClick();
        assertEquals("Thanks [media type]!", text.getText().toString());

        // Save hides the editor and stores the text in Preferences.
        settings.findViewById(R.id.media_release_message_save).performClick();
        assertEquals(View.GONE, editor.getVisibility());
        assertEquals("Thanks [media type]!", Preferences.mediaReleaseMessage(app()));

        // Cancel drops unsaved edits: reopening reloads the stored text.
        row.performClick();
        text.setText("draft");
        settings.findViewById(R.id.media_release_message_cancel).performClick();
        row.performClick();
        assertEquals("Thanks [media type]!", text.getText().toString());

        SwitchCompat watermark = (SwitchCompat) settings.findViewById(R.id.watermark_switch);
        // The watermark switch starts on, and unchecking it writes the preference at once, with no
        // save step.
        assertTrue(watermark.isChecked());
        watermark.setChecked(false);
        assertFalse(Preferences.addWatermark(app()));
        assertEquals(app().getString(R.string.version, "1.0", 1), ((TextView) settings.findViewById(R.id.version)).getText().toString());
        // The digital signatures row opens the list of past releases.
        settings.findViewById(R.id.digital_signatures).performClick();
        assertEquals(MediaReleasesActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pastReleasesAreListedSearchedAndTheirWaiverOpens() throws Exception {
        // Two releases, with guardians Pat Browne and Pat Okafor, are sent synchronously through
        // Api so the list has something to show; each call must report success.
        StandIn.logIn();
        for (String last : Arrays.asList("Browne", "Okafor")) {
            Signature signature = new Signature(0);
            signature.setFirstName("Pat");
            signature.setLastName(last);
            signature.setPhoneNumber("5553000000");
            signature.setSignatureImagePath(ReleaseTest.jpeg(new File(app().getFilesDir(), last + ".jpg"), 30, 10, 0).getPath());
            assertTrue(Api.emailMediaRelease(app(), Arrays.asList(signature)).execute().body().getSuccess());
        }
        // Registers a viewer activity for ACTION_VIEW of application/pdf, so opening the waiver
        // finds an app to handle it.
        ComponentName viewer = new ComponentName("com.example.pdf", "com.example.pdf.Viewer");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter pdfs = new IntentFilter(Intent.ACTION_VIEW);
        pdfs.addDataType("application/pdf");
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(viewer, pdfs);

        final MediaReleasesActivity releases = Robolectric.buildActivity(MediaReleasesActivity.class).setup().get();
        StandIn.runStartedServices();
        final ListView list = (ListView) releases.findViewById(R.id.list_view);
        // At least two rows, since the check only needs the two releases sent here to have
        // arrived.
        waitFor("the releases", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() >= 2;
            }
        });
        ((EditText) releases.findViewById(R.id.search)).setText("okaf");
        // The lowercase partial "okaf" is expected to leave only Okafor's release, so the search
        // does not depend on case here.
        waitFor("the search", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
        // The list is laid out by hand so its first child exists to be read and clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        assertEquals("Pat Okafor", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());

        // Clicking the row is expected to fetch the waiver and then start a viewer; the started
        // activity shows up later, hence the wait.
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor("the waiver", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(releases).peekNextStartedActivity() != null;
            }
        });
        Intent opened = shadowOf(releases).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The PDF is read from the intent's data path. ISO-8859-1 maps each byte to one character,
        // so the binary file can be searched as text for the %PDF header and the guardian line.
        byte[] pdf = Files.readAllBytes(new File(opened.getData().getPath()).toPath());
        assertTrue(new String(pdf, "ISO-8859-1").startsWith("%PDF"));
        assertTrue(new String(pdf, "ISO-8859-1").contains("Guardian: Pat Okafor"));
    }
}
