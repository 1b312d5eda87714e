/*
 * Lists stored media releases from MelrirenProvider, newest first, filtered by the text in the
 * search field, and opens a release's PDF when it is tapped. The cursor comes from loader 0, which
 * is restarted on each text change, so onCreateLoader re-reads the search text each time;
 * onLoadFinished passes the cursor and that text to the adapter. GetMediaReleasesService is
 * started on each create. A tapped release's PDF is stored by release id in the app's downloads
 * directory and is downloaded first if it is absent.
 */
package com.melriren.android.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melriren.android.R;
import com.melriren.android.adapter.MediaReleaseAdapter;
import com.melriren.android.model.MediaRelease;
import com.melriren.android.provider.MelrirenProvider;
import com.melriren.android.service.GetMediaReleasesService;
import com.melriren.android.utility.FileDownloader;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MediaReleasesActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {

  @Bind(R.id.toolbar) Toolbar  mToolbar;
  @Bind(R.id.search) EditText  mSearch;
  @Bind(R.id.list_view) ListView mListView;

  private MediaReleaseAdapter mAdapter;

  @Override protected void onCreate(@Nullable final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_media_releases);

    ButterKnife.bind(this);

    mToolbar.setTitle(R.string.media_releases);

    mSearch.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

      }

      @Override public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

      }

      @Override public void afterTextChanged(final Editable s) {
        // Restarting rather than initializing the loader drops the old query, so the new filter
        // applies.
        getSupportLoaderManager().restartLoader(0, null, MediaReleasesActivity.this);
      }
    });

    mAdapter = new MediaReleaseAdapter(this);
    mListView.setAdapter(mAdapter);
    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The tapped position is mapped to a cursor row; a missing cursor or an out-of-range
        // position does nothing.
        Cursor cursor = mAdapter.getCursor();
        if (cursor != null && cursor.moveToPosition(position)) {
          final MediaRelease mediaRelease = new MediaRelease(cursor);

          // Release id 42 maps to 42.pdf in the app's external downloads directory, so a later tap
          // reuses the file already there.
          final File mediaReleasePdfFile = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), mediaRelease.getMediaReleaseId() + ".pdf");

          final Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setDataAndType(Uri.fromFile(mediaReleasePdfFile), "application/pdf");

          // No download is attempted unless some installed app can view PDFs.
          List<ResolveInfo> activities = getPackageManager().queryIntentActivities(intent, 0);
          if (activities.size() > 0) {
            if (mediaReleasePdfFile.exists()) {
              intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
              startActivity(intent);
            }
            else {
              // Shown before the download starts and dismissed only in onCompleted.
              final ProgressDialog progressDialog = new ProgressDialog(MediaReleasesActivity.this);
              progressDialog.setMessage(getString(R.string.downloading_));
              progressDialog.show();

              // The download runs on a new thread. Completion is observed on the main thread,
              // which dismisses the dialog and opens the viewer.
              Observable.create(new Observable.OnSubscribe<Void>() {
                @Override public void call(final Subscriber<? super Void> subscriber) {
                  FileDownloader.downloadFile(mediaRelease.getWaiverPdfUrl(), mediaReleasePdfFile);
                  subscriber.onCompleted();
                }
              }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Void>() {
                @Override public void onCompleted() {
                  progressDialog.dismiss();
                  intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                  startActivity(intent);
                }

                @Override public void onError(final Throwable e) {

                }

                @Override public void onNext(final Void aVoid) {

                }
              });
            }
          }
          else {
            Toast.makeText(MediaReleasesActivity.this, R.string.no_pdf_readers, Toast.LENGTH_SHORT).show();
          }
        }
      }
    });

    getSupportLoaderManager().initLoader(0, null, this);

    startService(new Intent(this, GetMediaReleasesService.class));
  }

  @Override public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
    String search;
    // A search for ann becomes %ann% and is matched with LIKE against both guardian names, the
    // created string and the release id. An empty field gives no selection, so every row loads.
    if (mSearch.getText().length() > 0) {
      search = "%" + mSearch.getText().toString() + "%";
    }
    else {
      search = "";
    }

    return new CursorLoader(
        this,
        MelrirenProvider.MEDIARELEASE_CONTENT_URI,
        null,
        search.length() > 0 ? "guardian_first_name LIKE ? OR guardian_last_name LIKE ? OR created_string LIKE ? OR media_release_id LIKE ?" : null,
        search.length() > 0 ? new String[] {search, search, search, search} : null,
        "created DESC"
    );
  }

  /**
   * The current search text is passed along with the new cursor.
   */
  @Override public void onLoadFinished(final Loader<Cursor> loader, final Cursor data) {
    mAdapter.swapCursor(data, mSearch.getText().toString());
  }

  /**
   * Takes the cursor away from the adapter once the loader's data is no longer valid.
   */
  @Override public void onLoaderReset(final Loader<Cursor> loader) {
    mAdapter.swapCursor(null);
  }
}
