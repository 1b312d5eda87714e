/*
 * Settings screen that edits four stored text templates and a watermark flag, shows the app
 * version, opens a media releases list, and logs the user out. Each template section is wired by
 * one shared helper. Tapping the section row opens an editor loaded from preferences. A counter
 * shows how many of 160 characters remain. Optional buttons insert placeholder strings at the
 * cursor. Cancel hides the editor, and save writes the text back under that section's preference
 * id. Logout clears all stored preferences, logs out of Facebook, and finishes with RESULT_OK.
 * View fields are usable only after ButterKnife.bind has run in onCreate.
 */
package com.melriren.android.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.login.LoginManager;
import com.melriren.android.R;
import com.melriren.android.utility.Preferences;
import com.melriren.android.utility.PreferencesHelper;

public class SettingsActivity extends SocialMediaActivity {

    /**
     * Bound fields are not private because the binder assigns them directly. Each field's view id
     * must exist in the layout returned by getLayoutResourceId, or binding throws.
     */
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * Clickable row that toggles the media release editor below it.
     */
    @Bind(R.id.media_release_message)
    View mMediaReleaseMessage;
    @Bind(R.id.media_release_message_edit_layout)
    View mMediaReleaseMessageEditLayout;
    @Bind(R.id.media_release_message_characters_left)
    TextView mMediaReleaseMessageCharactersLeft;
    @Bind(R.id.media_release_message_edit_text)
    EditText mMediaReleaseMessageEditText;
    @Bind(R.id.media_release_message_insert_patient_name)
    Button mMediaReleaseMessageInsertPatientName;
    @Bind(R.id.media_release_message_insert_media_type)
    Button mMediaReleaseMessageInsertMediaType;
    @Bind(R.id.media_release_message_cancel)
    Button mMediaReleaseMessageCancel;
    @Bind(R.id.media_release_message_save)
    Button mMediaReleaseMessageSave;
    @Bind(R.id.request_review_message)
    View mRequestReviewMessage;
    @Bind(R.id.request_review_message_edit_layout)
    View mRequestReviewMessageEditLayout;
    @Bind(R.id.request_review_message_characters_left)
    TextView mRequestReviewMessageCharactersLeft;
    @Bind(R.id.request_review_message_edit_text)
    EditText mRequestReviewMessageEditText;
    @Bind(R.id.request_review_message_insert_patient_name)
    Button mRequestReviewMessageInsertPatientName;
    @Bind(R.id.request_review_message_cancel)
    Button mRequestReviewMessageCancel;
    @Bind(R.id.request_review_message_save)
    Button mRequestReviewMessageSave;
    @Bind(R.id.preset_post_message)
    View mPresetPostMessage;
    @Bind(R.id.preset_post_message_edit_layout)
    View mPresetPostMessageEditLayout;
    @Bind(R.id.preset_post_message_characters_left)
    TextView mPresetPostMessageCharactersLeft;
    @Bind(R.id.preset_post_message_edit_text)
    EditText mPresetPostMessageEditText;
    @Bind(R.id.preset_post_message_cancel)
    Button mPresetPostMessageCancel;
    @Bind(R.id.preset_post_message_save)
    Button mPresetPostMessageSave;
    @Bind(R.id.preset_hashtags)
    View mPresetHashtags;
    @Bind(R.id.preset_hashtags_edit_layout)
    View mPresetHashtagsEditLayout;
    @Bind(R.id.preset_hashtags_characters_left)
    TextView mPresetHashtagsCharactersLeft;
    @Bind(R.id.preset_hashtags_edit_text)
    EditText mPresetHashtagsEditText;
    @Bind(R.id.preset_hashtags_cancel)
    Button mPresetHashtagsCancel;
    @Bind(R.id.preset_hashtags_save)
    Button mPresetHashtagsSave;
    @Bind(R.id.watermark_switch)
    SwitchCompat mWatermarkSwitch;
    @Bind(R.id.digital_signatures)
    View mDigitalSignatures;
    @Bind(R.id.version)
    TextView mVersion;
    @Bind(R.id.logout_button)
    Button mLogoutButton;

    /**
     * Only supplies the layout id; this class never sets the content view itself.
     */
    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding needs every bound id to be present already, so it comes after super.onCreate and
        // before any field is used below.
        ButterKnife.bind(this);
        mToolbar.setTitle(R.string.settings);

        // The media release default is the formatted string with both placeholders filled in. It
        // is shown only when no message has been saved under this preference id.
        setupDefaultTextEdit(mMediaReleaseMessage, mMediaReleaseMessageEditLayout, mMediaReleaseMessageEditText, mMediaReleaseMessageCharactersLeft,
                mMediaReleaseMessageInsertPatientName, mMediaReleaseMessageInsertMediaType, mMediaReleaseMessageCancel, mMediaReleaseMessageSave,
                Preferences.MEDIA_RELEASE_MESSAGE, getString(R.string.media_release_message, getString(R.string.patient_placeholder), getString(R.string.media_type_placeholder)));
        // Null for the media type button: this template offers patient name insertion only.
        setupDefaultTextEdit(mRequestReviewMessage, mRequestReviewMessageEditLayout, mRequestReviewMessageEditText, mRequestReviewMessageCharactersLeft,
                mRequestReviewMessageInsertPatientName, null, mRequestReviewMessageCancel, mRequestReviewMessageSave,
                Preferences.REVIEW_REQUEST_MESSAGE, getString(R.string.review_request_message, getString(R.string.patient_placeholder)));
        // No insert buttons, and the default is empty, so the editor opens blank until something
        // is saved.
        setupDefaultTextEdit(mPresetPostMessage, mPresetPostMessageEditLayout, mPresetPostMessageEditText, mPresetPostMessageCharactersLeft,
                null, null, mPresetPostMessageCancel, mPresetPostMessageSave,
                Preferences.PRESET_POST_MESSAGE, "");
        setupDefaultTextEdit(mPresetHashtags, mPresetHashtagsEditLayout, mPresetHashtagsEditText, mPresetHashtagsCharactersLeft,
                null, null, mPresetHashtagsCancel, mPresetHashtagsSave,
                Preferences.PRESET_HASHTAGS, "");

        // The switch is set from the stored value before the listener is attached, so this initial
        // setChecked does not write the preference back.
        mWatermarkSwitch.setChecked(Preferences.addWatermark(this));
        mWatermarkSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Preferences.setAddWatermark(isChecked, SettingsActivity.this);
            }
        });

        mDigitalSignatures.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsActivity.this, MediaReleasesActivity.class));
            }
        });

        // Looks up the app's own package; if that somehow fails, the trace is printed and the
        // version view keeps whatever text the layout gives it.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // The version name and version code fill the two format arguments of the version
            // string.
            mVersion.setText(getString(R.string.version, pInfo.versionName, pInfo.versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        mLogoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preferences are cleared first, so stored templates and flags do not outlive the
                // session. The Facebook session is then logged out, and RESULT_OK tells the
                // activity that started this screen that logout happened.
                PreferencesHelper.clear(SettingsActivity.this);
                LoginManager.getInstance().logOut();
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Wires one template section: toggle on the row, live counter, optional insert buttons,
     * cancel, and save. Either insert button may be null and is then skipped. The edit text and
     * counter must not be null. defaultText is the fallback passed to PreferencesHelper.get when
     * reading the stored value.
     */
    private void setupDefaultTextEdit(View defaultTextView, final View defaultTextEditLayout, final EditText defaultTextEditText, final TextView defaultTextCharactersLeft,
                                      final Button defaultTextInsertPatientName, final Button defaultTextInsertMediaType, Button defaultTextCancel, Button defaultTextSave,
                                      final int defaultTextPreferenceId, final String defaultText) {

        defaultTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between GONE and VISIBLE. A layout that is INVISIBLE counts as not GONE,
                // so a tap would make it GONE.
                defaultTextEditLayout.setVisibility(defaultTextEditLayout.getVisibility() == View.GONE ?
                        View.VISIBLE : View.GONE);
                // The field is reloaded from preferences on every opening, so text that was typed
                // but not saved, or was cancelled, is replaced by the stored value.
                if (defaultTextEditLayout.getVisibility() == View.VISIBLE) {
                    defaultTextEditText.setText(PreferencesHelper.get(defaultTextPreferenceId, defaultText, SettingsActivity.this));
                    // Remaining count is 160 minus the current length, for example 42 characters
                    // gives 118. The value is not clamped, so text longer than 160 shows a
                    // negative number.
                    defaultTextCharactersLeft.setText(getString(R.string._characters_left, 160 - defaultTextEditText.getText().length()));
                }
            }
        });

        // This watcher keeps the counter in step with every change, including the setText call
        // made when the editor opens.
        defaultTextEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same 160 limit as on opening, taken from the Editable after the change has been
                // applied.
                defaultTextCharactersLeft.setText(getString(R.string._characters_left, 160 - s.length()));
            }
        });

        // Only sections given a patient name button get this listener; the placeholder text comes
        // from the same string used in the default templates.
        if (defaultTextInsertPatientName != null) {
            defaultTextInsertPatientName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    insertText(defaultTextEditText, getString(R.string.patient_placeholder));
                }
            });
        }

        if (defaultTextInsertMediaType != null) {
            defaultTextInsertMediaType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    insertText(defaultTextEditText, getString(R.string.media_type_placeholder));
                }
            });
        }

        // Cancel only hides the editor; nothing is written, and the next opening reloads the
        // stored text.
        defaultTextCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultTextEditLayout.setVisibility(View.GONE);
            }
        });

        defaultTextSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is saved exactly as typed, including an empty string, under this
                // section's preference id; the editor then closes.
                PreferencesHelper.set(defaultTextPreferenceId, defaultTextEditText.getText().toString(), SettingsActivity.this);
                defaultTextEditLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Inserts the text at the cursor, or replaces the selected range with it, leaving the rest of
     * the field untouched.
     */
    private void insertText(EditText editText, String textToInsert) {
        // Selection positions are -1 when the field has no selection or cursor; clamping to 0
        // makes the insert go at the start instead of failing.
        int startSelection = Math.max(editText.getSelectionStart(), 0);
        int endSelection = Math.max(editText.getSelectionEnd(), 0);
        // The selection can run backwards, for example start 10 and end 4 after a drag to the
        // left. Taking the min and max replaces the range 4 to 10 in either case. With no
        // selection both values are equal, so the text is inserted at that point.
        editText.getText().replace(Math.min(startSelection, endSelection), Math.max(startSelection, endSelection),
                textToInsert, 0, textToInsert.length());
    }
}
