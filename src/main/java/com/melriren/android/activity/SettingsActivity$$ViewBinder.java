/*
 * Connects a settings screen's fields to the views in its layout, and disconnects them again. The
 * binding method first lets the parent binder fill in the inherited fields. It then looks up each
 * view id in the layout. Each result is stored in the matching field of the target, cast to the
 * field's declared type where that type is more specific than View. The unbinding method mirrors
 * this: after the parent unbinds, it sets every field it filled back to null. Bind must run before
 * any code touches these fields, and unbind must run only after the fields are no longer needed.
 */
package com.melriren.android.activity;

import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melriren.android.R;

/**
 * Typed on any subclass of SettingsActivity so that a subclass's binder can extend this one, just
 * as this one extends the parent activity's binder.
 */
public class SettingsActivity$$ViewBinder<T extends SettingsActivity> extends SocialMediaActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first, so inherited fields are filled before this class's fields; a
    // failure there stops binding before any field below is set.
    super.bind(finder, target, source);
    // One local is reused for every lookup; it only carries each found view from the lookup to its
    // cast and assignment.
    View view;
    // findRequiredView throws an IllegalStateException, using the quoted field description in its
    // message, if the id is not in the inflated layout. Renaming or removing an id in the layout
    // therefore fails here at bind time rather than later with a null field.
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    // castView checks the found view against the field type and throws with the same description
    // if it does not match, for example if the toolbar id ends up on a plain View.
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = (View) finder.findRequiredView(source, R.id.media_release_message, "field 'mMediaReleaseMessage'");
    // Fields declared as plain View take the found view as is, with no cast; these are the
    // clickable rows and the layouts that are shown and hidden.
    target.mMediaReleaseMessage = view;
    view = (View) finder.findRequiredView(source, R.id.media_release_message_edit_layout, "field 'mMediaReleaseMessageEditLayout'");
    target.mMediaReleaseMessageEditLayout = view;
    view = (View) finder.findRequiredView(source, R.id.media_release_message_characters_left, "field 'mMediaReleaseMessageCharactersLeft'");
    target.mMediaReleaseMessageCharactersLeft = (TextView) finder.castView(view, R.id.media_release_message_characters_left, "field 'mMediaReleaseMessageCharactersLeft'");
    view = (View) finder.findRequiredView(source, R.id.media_release_message_edit_text, "field 'mMediaReleaseMessageEditText'");
    target.mMediaReleaseMessageEditText = (EditText) finder.castView(view, R.id.media_release_message_edit_text, "field 'mMediaReleaseMessageEditText'");
    view = (View) finder.findRequiredView(source, R.id.media_release_message_insert_patient_name, "field 'mMediaReleaseMessageInsertPatientName'");
    target.mMediaReleaseMessageInsertPatientName = (Button) finder.castView(view, R.id.media_release_message_insert_patient_name, "field 'mMediaReleaseMessageInsertPatientName'");
    view = (View) finder.findRequiredView(source, R.id.media_release_message_insert_media_type, "field 'mMediaReleaseMessageInsertMediaType'");
    target.mMediaReleaseMessageInsertMediaType = (Button) finder.castView(view, R.id.media_release_message_insert_media_type, "field 'mMediaReleaseMessageInsertMediaType'");
    view = (View) finder.findRequiredView(source, R.id.media_release_message_cancel, "field 'mMediaReleaseMessageCancel'");
    target.mMediaReleaseMessageCancel = (Button) finder.castView(view, R.id.media_release_message_cancel, "field 'mMediaReleaseMessageCancel'");
    view = (View) finder.findRequiredView(source, R.id.media_release_message_save, "field 'mMediaReleaseMessageSave'");
    target.mMediaReleaseMessageSave = (Button) finder.castView(view, R.id.media_release_message_save, "field 'mMediaReleaseMessageSave'");
    // The review request section binds one insert button only; unlike the media release section
    // above, it has no media type insert button.
    view = (View) finder.findRequiredView(source, R.id.request_review_message, "field 'mRequestReviewMessage'");
    target.mRequestReviewMessage = view;
    view = (View) finder.findRequiredView(source, R.id.request_review_message_edit_layout, "field 'mRequestReviewMessageEditLayout'");
    target.mRequestReviewMessageEditLayout = view;
    view = (View) finder.findRequiredView(source, R.id.request_review_message_characters_left, "field 'mRequestReviewMessageCharactersLeft'");
    target.mRequestReviewMessageCharactersLeft = (TextView) finder.castView(view, R.id.request_review_message_characters_left, "field 'mRequestReviewMessageCharactersLeft'");
    view = (View) finder.findRequiredView(source, R.id.request_review_message_edit_text, "field 'mRequestReviewMessageEditText'");
    target.mRequestReviewMessageEditText = (EditText) finder.castView(view, R.id.request_review_message_edit_text, "field 'mRequestReviewMessageEditText'");
    view = (View) finder.findRequiredView(source, R.id.request_review_message_insert_patient_name, "field 'mRequestReviewMessageInsertPatientName'");
    target.mRequestReviewMessageInsertPatientName = (Button) finder.castView(view, R.id.request_review_message_insert_patient_name, "field 'mRequestReviewMessageInsertPatientName'");
    view = (View) finder.findRequiredView(source, R.id.request_review_message_cancel, "field 'mRequestReviewMessageCancel'");
    target.mRequestReviewMessageCancel = (Button) finder.castView(view, R.id.request_review_message_cancel, "field 'mRequestReviewMessageCancel'");
    view = (View) finder.findRequiredView(source, R.id.request_review_message_save, "field 'mRequestReviewMessageSave'");
    target.mRequestReviewMessageSave = (Button) finder.castView(view, R.id.request_review_message_save, "field 'mRequestReviewMessageSave'");
    // The preset post message section and the preset hashtags section below it bind no insert
    // buttons: just the row, edit layout, counter, text field, cancel and save.
    view = (View) finder.findRequiredView(source, R.id.preset_post_message, "field 'mPresetPostMessage'");
    target.mPresetPostMessage = view;
    view = (View) finder.findRequiredView(source, R.id.preset_post_message_edit_layout, "field 'mPresetPostMessageEditLayout'");
    target.mPresetPostMessageEditLayout = view;
    view = (View) finder.findRequiredView(source, R.id.preset_post_message_characters_left, "field 'mPresetPostMessageCharactersLeft'");
    target.mPresetPostMessageCharactersLeft = (TextView) finder.castView(view, R.id.preset_post_message_characters_left, "field 'mPresetPostMessageCharactersLeft'");
    view = (View) finder.findRequiredView(source, R.id.preset_post_message_edit_text, "field 'mPresetPostMessageEditText'");
    target.mPresetPostMessageEditText = (EditText) finder.castView(view, R.id.preset_post_message_edit_text, "field 'mPresetPostMessageEditText'");
    view = (View) finder.findRequiredView(source, R.id.preset_post_message_cancel, "field 'mPresetPostMessageCancel'");
    target.mPresetPostMessageCancel = (Button) finder.castView(view, R.id.preset_post_message_cancel, "field 'mPresetPostMessageCancel'");
    view = (View) finder.findRequiredView(source, R.id.preset_post_message_save, "field 'mPresetPostMessageSave'");
    target.mPresetPostMessageSave = (Button) finder.castView(view, R.id.preset_post_message_save, "field 'mPresetPostMessageSave'");
    view = (View) finder.findRequiredView(source, R.id.preset_hashtags, "field 'mPresetHashtags'");
    target.mPresetHashtags = view;
    view = (View) finder.findRequiredView(source, R.id.preset_hashtags_edit_layout, "field 'mPresetHashtagsEditLayout'");
    target.mPresetHashtagsEditLayout = view;
    view = (View) finder.findRequiredView(source, R.id.preset_hashtags_characters_left, "field 'mPresetHashtagsCharactersLeft'");
    target.mPresetHashtagsCharactersLeft = (TextView) finder.castView(view, R.id.preset_hashtags_characters_left, "field 'mPresetHashtagsCharactersLeft'");
    view = (View) finder.findRequiredView(source, R.id.preset_hashtags_edit_text, "field 'mPresetHashtagsEditText'");
    target.mPresetHashtagsEditText = (EditText) finder.castView(view, R.id.preset_hashtags_edit_text, "field 'mPresetHashtagsEditText'");
    view = (View) finder.findRequiredView(source, R.id.preset_hashtags_cancel, "field 'mPresetHashtagsCancel'");
    target.mPresetHashtagsCancel = (Button) finder.castView(view, R.id.preset_hashtags_cancel, "field 'mPresetHashtagsCancel'");
    view = (View) finder.findRequiredView(source, R.id.preset_hashtags_save, "field 'mPresetHashtagsSave'");
    target.mPresetHashtagsSave = (Button) finder.castView(view, R.id.preset_hashtags_save, "field 'mPresetHashtagsSave'");
    // The last four lookups are single controls outside the four text sections.
    view = (View) finder.findRequiredView(source, R.id.watermark_switch, "field 'mWatermarkSwitch'");
    target.mWatermarkSwitch = (SwitchCompat) finder.castView(view, R.id.watermark_switch, "field 'mWatermarkSwitch'");
    view = (View) finder.findRequiredView(source, R.id.digital_signatures, "field 'mDigitalSignatures'");
    target.mDigitalSignatures = view;
    view = (View) finder.findRequiredView(source, R.id.version, "field 'mVersion'");
    target.mVersion = (TextView) finder.castView(view, R.id.version, "field 'mVersion'");
    view = (View) finder.findRequiredView(source, R.id.logout_button, "field 'mLogoutButton'");
    target.mLogoutButton = (Button) finder.castView(view, R.id.logout_button, "field 'mLogoutButton'");
  }

  /**
   * Every field set in bind is cleared here, 31 in all, and the parent's fields are cleared first
   * through super.unbind. After this the target holds no references to views from its old layout.
   */
  @Override public void unbind(T target) {
    // Unbinding the parent first mirrors the order in bind; both cover disjoint sets of fields, so
    // neither undoes the other.
    super.unbind(target);
    // After this point, any listener or callback that still reads these fields on the target will
    // see null.
    target.mToolbar = null;
    target.mMediaReleaseMessage = null;
    target.mMediaReleaseMessageEditLayout = null;
    target.mMediaReleaseMessageCharactersLeft = null;
    target.mMediaReleaseMessageEditText = null;
    target.mMediaReleaseMessageInsertPatientName = null;
    target.mMediaReleaseMessageInsertMediaType = null;
    target.mMediaReleaseMessageCancel = null;
    target.mMediaReleaseMessageSave = null;
    target.mRequestReviewMessage = null;
    target.mRequestReviewMessageEditLayout = null;
    target.mRequestReviewMessageCharactersLeft = null;
    target.mRequestReviewMessageEditText = null;
    target.mRequestReviewMessageInsertPatientName = null;
    target.mRequestReviewMessageCancel = null;
    target.mRequestReviewMessageSave = null;
    target.mPresetPostMessage = null;
    target.mPresetPostMessageEditLayout = null;
    target.mPresetPostMessageCharactersLeft = null;
    target.mPresetPostMessageEditText = null;
    target.mPresetPostMessageCancel = null;
    target.mPresetPostMessageSave = null;
    target.mPresetHashtags = null;
    target.mPresetHashtagsEditLayout = null;
    target.mPresetHashtagsCharactersLeft = null;
    target.mPresetHashtagsEditText = null;
    target.mPresetHashtagsCancel = null;
    target.mPresetHashtagsSave = null;
    target.mWatermarkSwitch = null;
    target.mDigitalSignatures = null;
    target.mVersion = null;
    target.mLogoutButton = null;
  }
}
