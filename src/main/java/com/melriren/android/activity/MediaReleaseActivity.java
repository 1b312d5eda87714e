/*
 * Collects signatures for a set of photos or a single video, then hands the media to the publish
 * screen. Media arrives through intent extras or from the camera, and new photos go to
 * PhotoProcessorService, whose WatermarkAddedEvent posts bring refreshed paths back to the list
 * adapter. The adapter holds the signatures, the selected paths and the SMS flag, and the activity
 * reads them back from it when saving state and when publishing. Publishing either starts
 * MediaReleaseService with the signatures and then opens PublishMediaActivity, or on skip opens it
 * directly, and a successful publish result closes this screen.
 */
package com.melriren.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melriren.android.R;
import com.melriren.android.adapter.MediaReleaseSignatureAdapter;
import com.melriren.android.api.ClientSuccess;
import com.melriren.android.model.Signature;
import com.melriren.android.service.MediaReleaseService;
import com.melriren.android.service.PhotoProcessorService;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

public class MediaReleaseActivity extends MelriRenActivity {

  /**
   * Request codes that tell apart the three results handled in onActivityResult; REQUEST_SIGNATURE
   * is public, so code outside this class can start a request whose result lands there.
   */
  private static final int REQUEST_TAKE_PHOTO = 1;
  public static final int REQUEST_SIGNATURE = 2;
  private static final int REQUEST_PUBLISH_MEDIA = 3;

  /**
   * Bundle keys written in onSaveInstanceState and read back in onCreate; each key must stay the
   * same on both sides or the restored value is lost.
   */
  private static final String KEY_PHOTO = "KEY_PHOTO";
  private static final String KEY_VIDEO = "KEY_VIDEO";
  private static final String KEY_PHOTOS = "KEY_PHOTOS";
  private static final String KEY_SELECTED_PATHS = "KEY_SELECTED_PATHS";
  private static final String KEY_SIGNATURES = "KEY_SIGNATURES";
  private static final String KEY_SEND_SMS = "KEY_SEND_SMS";

  /**
   * Intent extras read in onCreate: photo paths take precedence, and the video path is read only
   * when no photo paths are given.
   */
  public static final String EXTRA_PHOTO_PATHS = "EXTRA_PHOTO_PATHS";
  public static final String EXTRA_VIDEO_PATH = "EXTRA_VIDEO_PATH";
  public static final String EXTRA_SELECT_ALL = "EXTRA_SELECT_ALL";

  /**
   * Identifier matched in onEvent to pick out the PermissionEvent that belongs to the camera flow.
   */
  public static final String PERMISSION_IDENTIFIER_WRITE_EXTERNAL_STORAGE = "MEDIA_RELEASE_ACTIVITY_WRITE_EXTERNAL_STORAGE";

  @Bind(R.id.toolbar) Toolbar  mToolbar;
  @Bind(R.id.list_view) ListView mListView;

  /**
   * Temporary file the camera writes into; it is kept in instance state because the activity can
   * be recreated while the camera app is in front, and processPhoto reads it once the result
   * returns.
   */
  private File mPhotoFile;
  /**
   * Non-null only in video mode; it decides whether the adapter shows the video or the photo list,
   * and whether publishMedia sends photo paths to MediaReleaseService.
   */
  private String mVideoPath;
  /**
   * Every photo path on screen, including ones taken here; which of them are selected is tracked
   * separately by the adapter.
   */
  private ArrayList<String> mPhotoPaths;
  private MediaReleaseSignatureAdapter mMediaReleaseSignatureAdapter;

  @Override protected void onCreate(@Nullable final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_media_release);

    ButterKnife.bind(this);

    setSupportActionBar(mToolbar);
    final ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setTitle(R.string.media_release);
    }

    // Restored state wins over intent extras, so a rotation neither re-adds photos nor restarts
    // their processing.
    ArrayList<Signature> signatures;
    HashSet<String> selectedPaths = new HashSet<>();
    boolean sendSms = true;
    if (savedInstanceState != null) {
      mPhotoFile = (File)savedInstanceState.getSerializable(KEY_PHOTO);
      mVideoPath = savedInstanceState.getString(KEY_VIDEO);
      mPhotoPaths = savedInstanceState.getStringArrayList(KEY_PHOTOS);
      signatures = savedInstanceState.getParcelableArrayList(KEY_SIGNATURES);
      selectedPaths = new HashSet<>(savedInstanceState.getStringArrayList(KEY_SELECTED_PATHS));
      sendSms = savedInstanceState.getBoolean(KEY_SEND_SMS);
    }
    else {
      mPhotoPaths = new ArrayList<>();
      if (getIntent().hasExtra(EXTRA_PHOTO_PATHS)) {
        mPhotoPaths.addAll(getIntent().getStringArrayListExtra(EXTRA_PHOTO_PATHS));

        // With EXTRA_SELECT_ALL every passed photo starts selected; otherwise the selection starts
        // empty.
        if (getIntent().getBooleanExtra(EXTRA_SELECT_ALL, false)) {
          selectedPaths.addAll(mPhotoPaths);
        }

        // Process photos
        Intent intent = new Intent(this, PhotoProcessorService.class);
        // All passed photos go to PhotoProcessorService in one intent, and each finished photo
        // comes back as a WatermarkAddedEvent.
        intent.putExtra(PhotoProcessorService.EXTRA_PHOTO_PATHS, mPhotoPaths);
        startService(intent);
      }
      else if (getIntent().hasExtra(EXTRA_VIDEO_PATH)) {
        mVideoPath = getIntent().getStringExtra(EXTRA_VIDEO_PATH);
      }

      // A fresh screen starts with one empty signature, constructed with 0 and given an empty
      // minors list.
      signatures = new ArrayList<>();
      Signature signature = new Signature(0);
      ArrayList<String> minors = new ArrayList<>();
      signature.setMinors(minors);
      signatures.add(signature);
    }

    Display display = getWindowManager().getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);

    // The last argument tells the adapter whether it is in video mode.
    mMediaReleaseSignatureAdapter = new MediaReleaseSignatureAdapter(this, selectedPaths, signatures, sendSms, mVideoPath != null);
    // Any signature edit rebuilds the options menu.
    mMediaReleaseSignatureAdapter.setSignaturesChangedListener(new MediaReleaseSignatureAdapter.SignaturesChangedListener() {
      @Override public void onSignaturesChanged() {
        invalidateOptionsMenu();
      }
    });
    mListView.setAdapter(mMediaReleaseSignatureAdapter);
    // A tap on any row adds a signature, but only when validateSignatures returns null for the
    // existing ones. Each new signature is constructed with the current count, so a second one
    // gets 1 and a third gets 2.
    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        if (mMediaReleaseSignatureAdapter.validateSignatures() == null) {
          Signature signature = new Signature(mMediaReleaseSignatureAdapter.getSignatures().size());
          signature.setMinors(new ArrayList<String>());
          mMediaReleaseSignatureAdapter.add(signature);
        }
        else {
          Snackbar.make(mToolbar, R.string.current_signatures_must_be_complete_before_adding_another, Snackbar.LENGTH_SHORT).show();
        }
      }
    });

    // Shows either the video or the current photo list, never both.
    if (mVideoPath != null) {
      mMediaReleaseSignatureAdapter.updateVideo(mVideoPath);
    }
    else {
      updatePhotos();
    }

    // Registered last, so no event is delivered before the adapter exists; onDestroy unregisters
    // it.
    EventBus.getDefault().register(this);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override protected void onSaveInstanceState(final Bundle outState) {
    super.onSaveInstanceState(outState);

    // The adapter's selection, signatures and SMS flag are saved too, because onCreate rebuilds
    // the adapter from these values.
    outState.putSerializable(KEY_PHOTO, mPhotoFile);
    outState.putSerializable(KEY_VIDEO, mVideoPath);
    outState.putStringArrayList(KEY_PHOTOS, mPhotoPaths);
    outState.putStringArrayList(KEY_SELECTED_PATHS, mMediaReleaseSignatureAdapter.getSelectedPaths());
    outState.putParcelableArrayList(KEY_SIGNATURES, mMediaReleaseSignatureAdapter.getSignatures());
    outState.putBoolean(KEY_SEND_SMS, mMediaReleaseSignatureAdapter.getSendSms());
  }

  /**
   * Handles permission results posted on the event bus; only the storage identifier is acted on,
   * and a denial does nothing. On grant it creates an empty temp .jpg in the app's external
   * pictures directory and asks the camera to write there. If no camera app resolves the intent,
   * or the file cannot be created, a toast is shown instead.
   */
  public void onEvent(PermissionEvent permissionEvent) {
    switch (permissionEvent.getIdentifier()) {
      case PERMISSION_IDENTIFIER_WRITE_EXTERNAL_STORAGE:
        if (permissionEvent.isGranted()) {
          Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
          if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            try {
              mPhotoFile = File.createTempFile("image", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
              takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
              startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            }
            catch (Exception e) {
              Toast.makeText(this, R.string.unable_to_take_picture, Toast.LENGTH_SHORT).show();
            }
          }
          else {
            Toast.makeText(this, R.string.unable_to_take_picture, Toast.LENGTH_SHORT).show();
          }
        }
        break;
    }
  }

  /**
   * onEventMainThread makes EventBus deliver on the UI thread, so the adapter can be touched
   * directly. The processed path is recorded as changed, and the whole list is handed to the
   * adapter again.
   */
  public void onEventMainThread(PhotoProcessorService.WatermarkAddedEvent watermarkAddedEvent) {
    mMediaReleaseSignatureAdapter.addChangedPhotoPath(watermarkAddedEvent.getPhotoPath());
    updatePhotos();
  }

  @Override public boolean onCreateOptionsMenu(final Menu menu) {
    getMenuInflater().inflate(R.menu.media_release, menu);
    return super.onCreateOptionsMenu(menu);
  }

  /**
   * Skip and publish both need at least one selected path. Skip asks for confirmation and then
   * publishes unsigned. Publish shows the message from validateSignatures in a dialog when it is
   * not null, and publishes signed otherwise. Any other item goes to the superclass.
   */
  @Override public boolean onOptionsItemSelected(MenuItem item) {
    boolean processed;

    if (item.getItemId() == R.id.skip) {
      if (mMediaReleaseSignatureAdapter.getSelectedPaths().size() > 0) {
        processed = true;
        new AlertDialog.Builder(this).setMessage(getString(R.string.signature_skip_are_you_sure)).setPositiveButton(getString(R.string.yes_please_skip), new DialogInterface.OnClickListener() {
          @Override public void onClick(final DialogInterface dialog, final int which) {
            publishMedia(false);
          }
        }).setNegativeButton(getString(R.string.no_collect_signatures), null).show();
      }
      else {
        processed = true;
        Snackbar.make(mToolbar, R.string.please_select_at_least_one_photo, Snackbar.LENGTH_SHORT).show();
      }
    }
    else if (item.getItemId() == R.id.publish) {
      if (mMediaReleaseSignatureAdapter.getSelectedPaths().size() > 0) {
        processed = true;
        String errors = mMediaReleaseSignatureAdapter.validateSignatures();
        if (errors == null) {
          publishMedia(true);
        }
        else {
          new AlertDialog.Builder(this).setMessage(errors).setPositiveButton(R.string.ok, null).show();
        }
      }
      else {
        processed = true;
        Snackbar.make(mToolbar, R.string.please_select_at_least_one_photo, Snackbar.LENGTH_SHORT).show();
      }
    }
    else {
      processed = super.onOptionsItemSelected(item);
    }

    return processed;
  }

  /**
   * Only the signed path records the tracking event and starts MediaReleaseService with the
   * signatures. Both paths then open PublishMediaActivity with the selected paths and the video
   * path, and wait for its result.
   */
  private void publishMedia(final boolean signed) {
    // Tracking
    if (signed) {
      ClientSuccess.addEvent(this, ClientSuccess.MEDIA_RELEASE_SIGNED_EVENT);

      // Save
      Intent intent = new Intent(this, MediaReleaseService.class);
      // In video mode the photo list extra is null, and only the video path carries the media.
      intent.putExtra(MediaReleaseService.EXTRA_PHOTO_PATHS, mVideoPath == null ? mMediaReleaseSignatureAdapter.getSelectedPaths() : null);
      intent.putExtra(MediaReleaseService.EXTRA_VIDEO_PATH, mVideoPath);
      intent.putExtra(MediaReleaseService.EXTRA_SIGNATURES, mMediaReleaseSignatureAdapter.getSignatures());
      intent.putExtra(MediaReleaseService.EXTRA_SEND_SMS, mMediaReleaseSignatureAdapter.getSendSms());
      startService(intent);
    }

    // Publish
    Intent intent = new Intent(this, PublishMediaActivity.class);
    intent.putExtra(PublishMediaActivity.EXTRA_PHOTO_PATHS, mMediaReleaseSignatureAdapter.getSelectedPaths());
    intent.putExtra(PublishMediaActivity.EXTRA_VIDEO_PATH, mVideoPath);
    startActivityForResult(intent, REQUEST_PUBLISH_MEDIA);
  }

  @Override protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled results are ignored for every request code.
    if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {
      // Tracking
      ClientSuccess.addEvent(this, ClientSuccess.PHOTO_TAKEN_EVENT);
      processPhoto();
    }
    else if (requestCode == REQUEST_SIGNATURE && resultCode == RESULT_OK) {
      // The returned signature's index picks which adapter entry receives the signature image
      // path.
      Signature signature = data.getParcelableExtra(SignatureActivity.EXTRA_SIGNATURE);
      mMediaReleaseSignatureAdapter.setSignatureImagePath(signature.getIndex(), data.getStringExtra(SignatureActivity.EXTRA_SIGNATURE_IMAGE_PATH));
    }
    else if (requestCode == REQUEST_PUBLISH_MEDIA && resultCode == RESULT_OK) {
      // Publishing is done, so this screen closes instead of staying under the next one.
      finish();
    }
  }

  /**
   * Adds the new photo to the full list but sends only that one path for processing. It then
   * refreshes the adapter at once, without waiting for the WatermarkAddedEvent.
   */
  private void processPhoto() {
    mPhotoPaths.add(mPhotoFile.getAbsolutePath());

    ArrayList<String> photoPaths = new ArrayList<>();
    photoPaths.add(mPhotoFile.getAbsolutePath());

    Intent intent = new Intent(this, PhotoProcessorService.class);
    intent.putExtra(PhotoProcessorService.EXTRA_PHOTO_PATHS, photoPaths);
    startService(intent);

    updatePhotos();
  }

  private void updatePhotos() {
    mMediaReleaseSignatureAdapter.updatePhotos(mPhotoPaths);
  }
}
