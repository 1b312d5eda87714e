/*
 * Lets the user review picked photos or one video in a pager where neighbouring pages peek in,
 * edit a caption, and post to Facebook, Twitter and Instagram according to switches held by the
 * parent activity. The post menu item runs the Facebook step first. When that step emits, the
 * Twitter step runs on a new thread, and only after both have emitted does the main thread show a
 * result dialog. Instagram comes last: the caption is copied to the clipboard and the first file
 * is handed to the Instagram app through a send intent. The path list, video path and caption
 * survive recreation through the saved-state bundle.
 */
package com.melriren.android.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.melriren.android.R;
import com.melriren.android.api.ClientSuccess;
import com.melriren.android.api.Facebook;
import com.melriren.android.model.AlbumResponse;
import com.melriren.android.model.PhotoResponse;
import com.melriren.android.model.VideoResponse;
import com.melriren.android.utility.Preferences;
import com.melriren.android.utility.Px;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.conf.ConfigurationBuilder;

public class PublishMediaActivity extends SocialMediaActivity {

    /**
     * Intent extras the caller supplies: a string list of photo paths, or a single video path that
     * takes precedence over the list.
     */
    public static final String EXTRA_PHOTO_PATHS = "EXTRA_PHOTO_PATHS";
    public static final String EXTRA_VIDEO_PATH = "EXTRA_VIDEO_PATH";

    /**
     * Bundle keys for saved state. The photo key also stores the video path once it has been
     * folded into the list.
     */
    private static final String KEY_PHOTOS = "KEY_PHOTOS";
    private static final String KEY_VIDEO = "KEY_VIDEO";
    private static final String KEY_MESSAGE = "KEY_MESSAGE";

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.view_pager)
    ViewPager mViewPager;

    @Bind(R.id.message)
    EditText mMessage;

    /**
     * Paths shown in the pager and posted. In video mode it holds exactly the video path. A
     * non-null mVideoPath is what every branch checks to tell video mode from photo mode.
     */
    private ArrayList<String> mMediaPaths;
    private String mVideoPath;
    /**
     * Side in pixels of each square thumbnail, half the screen width. It is set in onCreate before
     * the adapter is created.
     */
    private int mPageSize;
    /**
     * Count of album photo uploads answered so far, read and incremented inside the upload
     * callbacks.
     */
    private int mPhotosPosted;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_publish_photos;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.publish_media);
        }

        // Restored state wins over intent extras, so a rotation keeps the edited caption instead
        // of resetting it to the prefilled message plus hashtags.
        if (savedInstanceState != null) {
            mMediaPaths = savedInstanceState.getStringArrayList(KEY_PHOTOS);
            mVideoPath = savedInstanceState.getString(KEY_VIDEO);
            mMessage.setText(savedInstanceState.getString(KEY_MESSAGE));
        } else {
            mMediaPaths = getIntent().getStringArrayListExtra(EXTRA_PHOTO_PATHS);
            mVideoPath = getIntent().getStringExtra(EXTRA_VIDEO_PATH);
            mMessage.setText(Preferences.prefilledPostMessage(this) + Preferences.presetHashtags(this));
        }
        // A video replaces whatever list was read, so the pager and uploads see one entry. On
        // restore this rebuilds the same single-item list.
        if (mVideoPath != null) {
            mMediaPaths = new ArrayList<>();
            mMediaPaths.add(mVideoPath);
        }

        // Twitter is hidden and switched off for videos, so tweetObservable takes its skip branch
        // and never attaches a video file.
        if (mVideoPath != null) {
            mTwitterLayout.setVisibility(View.GONE);
            mTwitterSwitch.setChecked(false);
        }

        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);

        // Example: a 1080 px wide screen gives 540 px pages, and the pager becomes 540 px plus 20
        // dp tall to leave room below the thumbnail.
        mPageSize = point.x / 2;

        LinearLayout.LayoutParams pagerParams = (LinearLayout.LayoutParams) mViewPager.getLayoutParams();
        pagerParams.height = mPageSize + Px.fromDP(20.0f);
        mViewPager.setLayoutParams(pagerParams);

        // Negative margin lets the neighbouring pages show beside the current one
        mViewPager.setPageMargin((int) -(mPageSize / 1.5));
        // With 540 px pages the margin is -360 px. Keeping two pages alive on each side keeps the
        // peeking neighbours instantiated.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(new MediaAdapter());
        // Opens on the last item. Three photos start at index 2, and a video starts at index 0.
        mViewPager.setCurrentItem(mMediaPaths.size() - 1);

        invalidateOptionsMenu();

        // The result defaults to cancelled and becomes RESULT_OK only when the user confirms a
        // final dialog.
        setResult(RESULT_CANCELED);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(KEY_PHOTOS, mMediaPaths);
        outState.putString(KEY_VIDEO, mVideoPath);
        outState.putString(KEY_MESSAGE, mMessage.getText().toString());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.publish_photos, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected boolean switchOffLogsOut() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Facebook is subscribed on the calling main thread and observed there. Its emission then
        // subscribes the Twitter step on a new thread, because updateStatus blocks. Each step
        // signals completion with a null item rather than onCompleted, and the dialog appears when
        // the Twitter step emits.
        if (item.getItemId() == R.id.post) {
            mLoading.setVisibility(View.VISIBLE);
            postToFacebookObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    tweetObservable().subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            mLoading.setVisibility(View.GONE);
                            // With Instagram on, the dialog text depends on whether Instagram is
                            // the only target and whether a video is being posted. Confirming it
                            // leads into the Instagram hand-off.
                            if (mInstagramSwitch.isChecked()) {
                                new AlertDialog.Builder(PublishMediaActivity.this)
                                        .setMessage(getString((!mFacebookSwitch.isChecked() && !mTwitterSwitch.isChecked()) ? (mVideoPath != null ? R.string.instagram_video_message_only_instagram : R.string.instagram_photo_message_only_instagram) : (mVideoPath != null ? R.string.instagram_video_message : R.string.instagram_photo_message)))
                                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The send intent carries only the file, so the
                                                // caption goes to the clipboard as a labelled clip
                                                // for the user to paste.
                                                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                                ClipData clip = ClipData.newPlainText(getString(R.string.instagram_caption), mMessage.getText().toString());
                                                clipboard.setPrimaryClip(clip);

                                                Intent share = new Intent();
                                                share.setAction(Intent.ACTION_SEND);
                                                // The intent is pinned to the Instagram package and
                                                // carries only the first path as a file URI, typed
                                                // as any video or as JPEG.
                                                share.setPackage("com.instagram.android");
                                                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(mMediaPaths.get(0))));
                                                share.setType(mVideoPath != null ? "video/*" : "image/jpeg");

                                                startActivity(share);

                                                setResult(RESULT_OK);
                                                finish();
                                            }
                                        })
                                        .show();
                            } else {
                                // The posted event is recorded, as video or photo, only in this
                                // non-Instagram branch.
                                ClientSuccess.addEvent(PublishMediaActivity.this, mVideoPath != null ? ClientSuccess.VIDEO_POSTED_EVENT : ClientSuccess.PHOTO_POSTED_EVENT);

                                new AlertDialog.Builder(PublishMediaActivity.this)
                                        .setMessage(mVideoPath != null ? R.string.video_posted_message : R.string.photo_posted_message)
                                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Only this confirmation marks success and closes
                                                // the screen.
                                                setResult(RESULT_OK);
                                                finish();
                                            }
                                        })
                                        .show();
                            }
                        }
                    });
                }
            });
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds a cold observable whose work runs on subscription. With the Facebook switch off it
     * emits at once. A single path is posted directly as a video or photo with a null album.
     * Several paths first create an album and then upload each photo into it. The code here
     * signals completion only through onNext.
     */
    private Observable<Void> postToFacebookObservable() {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                if (mFacebookSwitch.isChecked()) {
                    if (mMediaPaths.size() == 1) {
                        if (mVideoPath != null) {
                            Facebook.postVideo(PublishMediaActivity.this, null, mMediaPaths.get(0), mMessage.getText().toString()).enqueue(new com.melriren.android.api.Callback<VideoResponse>() {
                                @Override
                                public void onResponse(Call<VideoResponse> call, Response<VideoResponse> response) {
                                    subscriber.onNext(null);
                                }
                            });
                        } else {
                            Facebook.postPhoto(PublishMediaActivity.this, null, mMediaPaths.get(0), mMessage.getText().toString()).enqueue(new com.melriren.android.api.Callback<PhotoResponse>() {
                                @Override
                                public void onResponse(Call<PhotoResponse> call, Response<PhotoResponse> response) {
                                    subscriber.onNext(null);
                                }
                            });
                        }
                    } else {
                        // The album name is the company name and today's date in the device's
                        // short date format, joined by " - ".
                        java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(getApplicationContext());
                        String albumName = String.format("%s - %s", Preferences.companyName(PublishMediaActivity.this), dateFormat.format(new Date()));
                        // The counter is zeroed before the uploads start. A second post on this
                        // activity would otherwise begin above zero, and the equality check could
                        // never match. Example: it is left at 3, and three new uploads count 4, 5,
                        // 6.
                        mPhotosPosted = 0;
                        Facebook.createAlbum(PublishMediaActivity.this, albumName).enqueue(new com.melriren.android.api.Callback<AlbumResponse>() {
                            @Override
                            public void onResponse(Call<AlbumResponse> call, Response<AlbumResponse> response) {
                                // A null response skips the uploads and emits right away, so the
                                // Twitter step still runs.
                                if (response != null) {
                                    AlbumResponse album = response.body();
                                    // All uploads are enqueued together, each with the same
                                    // caption and the new album's id.
                                    for (int i = 0; i < mMediaPaths.size(); i++) {
                                        String photo = mMediaPaths.get(i);
                                        Facebook.postPhoto(PublishMediaActivity.this, album.getId(), photo, mMessage.getText().toString()).enqueue(new com.melriren.android.api.Callback<PhotoResponse>() {
                                            @Override
                                            public void onResponse(Call<PhotoResponse> call, Response<PhotoResponse> response) {
                                                // Responses may arrive in any order, and only the
                                                // one that brings the count to the list size emits.
                                                // With three photos, whichever response arrives
                                                // third releases the chain.
                                                mPhotosPosted++;
                                                if (mPhotosPosted == mMediaPaths.size()) {
                                                    subscriber.onNext(null);
                                                }
                                            }
                                        });
                                    }
                                } else {
                                    subscriber.onNext(null);
                                }
                            }
                        });
                    }
                } else {
                    subscriber.onNext(null);
                }
            }
        });
    }

    /**
     * Posts the caption with the first media path attached, using OAuth consumer and token values
     * from preferences. updateStatus is a blocking network call, which is why the caller
     * subscribes this step on a new thread.
     */
    private Observable<Void> tweetObservable() {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                if (mTwitterSwitch.isChecked()) {
                    ConfigurationBuilder cb = new ConfigurationBuilder();
                    cb.setDebugEnabled(true);
                    cb.setOAuthConsumerKey(Preferences.twitterConsumerKey(PublishMediaActivity.this));
                    cb.setOAuthConsumerSecret(Preferences.twitterConsumerSecret(PublishMediaActivity.this));
                    cb.setOAuthAccessToken(Preferences.twitterToken(PublishMediaActivity.this));
                    cb.setOAuthAccessTokenSecret(Preferences.twitterTokenSecret(PublishMediaActivity.this));

                    Twitter twitter = new TwitterFactory(cb.build()).getInstance();
                    File file = new File(mMediaPaths.get(0));
                    StatusUpdate status = new StatusUpdate(mMessage.getText().toString());
                    status.setMedia(file);
                    // Errors are only printed. The finally block emits either way, so the dialog
                    // step is reached after a failed tweet too.
                    try {
                        twitter.updateStatus(status);
                    } catch (TwitterException e) {
                        e.printStackTrace();
                    } finally {
                        subscriber.onNext(null);
                    }
                } else {
                    subscriber.onNext(null);
                }
            }
        });
    }

    /**
     * Pager adapter over mMediaPaths whose page objects are the inflated views themselves. That is
     * why isViewFromObject is an identity check and destroyItem removes the object as a view.
     */
    private class MediaAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mMediaPaths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View mediaView = LayoutInflater.from(PublishMediaActivity.this).inflate(R.layout.view_media, null);
            final String path = mMediaPaths.get(position);

            final ImageView photo = (ImageView) mediaView.findViewById(R.id.thumbnail);
            RelativeLayout.LayoutParams photoParams = (RelativeLayout.LayoutParams) photo.getLayoutParams();
            // The thumbnail is forced to the square page size computed in onCreate.
            photoParams.width = mPageSize;
            photoParams.height = mPageSize;
            photo.setLayoutParams(photoParams);

            // The image is decoded at page size with the disk and memory caches bypassed, so each
            // page instantiation reloads it from its path.
            Glide.with(PublishMediaActivity.this)
                    .load(path)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .override(mPageSize, mPageSize)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            photo.setImageBitmap(resource);
                        }
                    });

            // The video marker shows on every page in video mode and on none in photo mode.
            mediaView.findViewById(R.id.video).setVisibility(mVideoPath != null ? View.VISIBLE : View.GONE);

            container.addView(mediaView);

            return mediaView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
