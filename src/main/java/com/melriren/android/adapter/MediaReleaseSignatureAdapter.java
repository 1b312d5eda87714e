/*
 * Drives a list for a release-signing screen: row 0 is a horizontal pager of media thumbnails,
 * then one editable row per Signature, then an add-signature row, then an SMS-consent switch.
 * Edits in the rows write straight into the Signature objects of the list passed to the
 * constructor and into the caller's selected-path set, so callers read results back through
 * getSignatures, getSelectedPaths and getSendSms. Structural edits call notifyDataSetChanged so
 * rows are rebuilt, and most changes also fire the optional SignaturesChangedListener.
 * updatePhotos or updateVideo must run before the photos row is drawn, since that row reads
 * mMediaPaths.
 */
package com.melriren.android.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.melriren.android.R;
import com.melriren.android.activity.MediaReleaseActivity;
import com.melriren.android.activity.SignatureActivity;
import com.melriren.android.activity.MelriRenActivity;
import com.melriren.android.api.PublicityMediaRelease;
import com.melriren.android.model.Signature;
import com.melriren.android.utility.Px;
import com.melriren.android.widget.WatchingEditText;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The list handed to super is the same one held in mSignatures, so ArrayAdapter.remove and
 * mSignatures.get operate on one list and the counts stay in step.
 */
public class MediaReleaseSignatureAdapter extends ArrayAdapter<Signature> {
	private enum ViewType {
		PHOTOS, SIGNATURE, ADD_SIGNATURE, TEXT_MESSAGE_AGREEMENT;
	}

	private Activity mActivity;
	private final LayoutInflater mLayoutInflater;
	/**
	 * Cached once so getView can map an ordinal from getItemViewType back to the enum without
	 * building a new array per row.
	 */
	private ViewType[] mViewTypes = ViewType.values();
	private ArrayList<String> mMediaPaths;
	private HashSet<String> mSelectedMediaPaths;
	private ArrayList<Signature> mSignatures;
	private boolean mSendSms, mVideo;
	/**
	 * Both are taken from the display width at construction. For a 1080 px wide screen mPageSize
	 * is 360 and mScreenWidth is 1080.
	 */
	private int mPageSize, mScreenWidth;
	/**
	 * Paths whose file was replaced; their next thumbnail load bypasses Glide's memory cache so
	 * the new image shows, then the path is dropped again.
	 */
	private HashSet<String> mChangedPhotoPaths = new HashSet<String>();
	private SignaturesChangedListener mSignaturesChangedListener;

	public MediaReleaseSignatureAdapter(Activity activity, HashSet<String> selectedMediaPaths, ArrayList<Signature> signatures, boolean sendSms, boolean video) {
		super(activity, R.layout.list_item_signature, signatures);
		mActivity = activity;
		mSelectedMediaPaths = selectedMediaPaths;
		mSignatures = signatures;
		mSendSms = sendSms;
		mVideo = video;
		mLayoutInflater = LayoutInflater.from(activity);
		Display display = activity.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// A third of the width, used as the side of each square thumbnail, so about three
		// thumbnails fit across.
		mPageSize = size.x / 3;
		mScreenWidth = size.x;
	}

	public ArrayList<Signature> getSignatures() {
		return mSignatures;
	}

	public ArrayList<String> getSelectedPaths() {
		// A copy, so the caller cannot change the live selection set through the returned list.
		return new ArrayList<String>(mSelectedMediaPaths);
	}

	public boolean getSendSms() {
		return mSendSms;
	}

	@Override
	public int getCount() {
		// super.getCount() counts only signatures; the three fixed rows are added around them.
		// With two signatures this gives 5 rows.
		return super.getCount() + 3; // Photos + Signatures + Add Signature + Text Message Agreement
	}

	@Override
	public int getViewTypeCount() {
		return ViewType.values().length;
	}

	@Override
	public int getItemViewType(int position) {
		// Worked case with two signatures: position 0 is PHOTOS, 1 and 2 are SIGNATURE, 3 (size +
		// 1) is ADD_SIGNATURE, and 4 falls through to TEXT_MESSAGE_AGREEMENT. Any position past
		// that would also map to the agreement type.
		return position == 0 ? ViewType.PHOTOS.ordinal() : 
				position < mSignatures.size() + 1 ? ViewType.SIGNATURE.ordinal() : 
					position == mSignatures.size() + 1 ? ViewType.ADD_SIGNATURE.ordinal() : ViewType.TEXT_MESSAGE_AGREEMENT.ordinal();
	}

	@Override
	public boolean isEnabled(int position) {
		// Only the add-signature row counts as enabled, so the list delivers item clicks for that
		// row alone; every other row handles its own widgets.
		return getItemViewType(position) == ViewType.ADD_SIGNATURE.ordinal();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewType viewType = mViewTypes[getItemViewType(position)];

		// The listener fires each time a row is freshly inflated rather than recycled, in addition
		// to the explicit edits below.
		if (convertView == null) {
			if (mSignaturesChangedListener != null) {
				mSignaturesChangedListener.onSignaturesChanged();
			}
		}

		switch (viewType) {
		case PHOTOS:
			final ViewPager pager;

			if (convertView == null) {
				pager = (ViewPager) mLayoutInflater.inflate(R.layout.view_media_pager, parent, false);
				AbsListView.LayoutParams params = (AbsListView.LayoutParams) pager.getLayoutParams();
				// Height is the thumbnail side plus Px.fromDP(20); with mPageSize 360 that is 360
				// px plus that margin.
				params.height = mPageSize + Px.fromDP(20);
				pager.setLayoutParams(params);
				// A negative margin of one and a half thumbnails pulls neighbouring pages over the
				// current one: with mPageSize 360 the margin is -540 px, so several thumbnails
				// show at once. The offscreen limit of 2 keeps those neighbours alive so they are
				// actually drawn.
				pager.setPageMargin((int) (mPageSize * -1.5));
				pager.setOffscreenPageLimit(2);
				convertView = pager;
			} else {
				pager = (ViewPager) convertView;
			}

			// A new PhotoAdapter on every bind picks up the current mMediaPaths; the pager then
			// starts on the last media item, so the add-photo page, when present, sits just to its
			// right.
			pager.setAdapter(new PhotoAdapter());
			pager.setCurrentItem(mMediaPaths.size() - 1);
			break;
		case SIGNATURE:
			final SignatureHolder signatureHolder;

			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.list_item_signature, parent, false);
				signatureHolder = new SignatureHolder(convertView);
				// The signature image becomes a strip as wide as the screen and a quarter as tall,
				// 1080 by 270 on a 1080 px screen.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) signatureHolder.signature.getLayoutParams();
				params.width = mScreenWidth;
				params.height = mScreenWidth / 4;
				signatureHolder.signature.setLayoutParams(params);
			} else {
				signatureHolder = (SignatureHolder) convertView.getTag();
			}

			// position - 1 because row 0 is the photos pager.
			final Signature signature = mSignatures.get(position - 1);
			// Order matters for a recycled row: the old watcher comes off, the text is loaded, the
			// tag is pointed at this Signature, and only then is a new watcher attached. The
			// watcher reads its Signature from the tag when text changes, so the view always
			// writes to the signature it currently shows.
			signatureHolder.firstName.removeTextWatcher();
			signatureHolder.firstName.setText(signature.getFirstName());
			signatureHolder.firstName.setTag(signature);
			signatureHolder.firstName.setTextWatcher(new SimpleTextWatcher(signatureHolder.firstName) {
				@Override
				protected void onTextChanged(TextView tv, String text) {
					Signature signature = (Signature) tv.getTag();
					signature.setFirstName(text);
				}
			});

			signatureHolder.lastName.removeTextWatcher();
			signatureHolder.lastName.setText(signature.getLastName());
			signatureHolder.lastName.setTag(signature);
			signatureHolder.lastName.setTextWatcher(new SimpleTextWatcher(signatureHolder.lastName) {
				@Override
				protected void onTextChanged(TextView tv, String text) {
					Signature signature = (Signature) tv.getTag();
					signature.setLastName(text);
				}
			});

			signatureHolder.phoneNumber.removeTextWatcher();
			signatureHolder.phoneNumber.setText(signature.getPhoneNumber());
			signatureHolder.phoneNumber.setTag(signature);
			signatureHolder.phoneNumber.setTextWatcher(new SimpleTextWatcher(signatureHolder.phoneNumber) {
				@Override
				protected void onTextChanged(TextView tv, String text) {
					Signature signature = (Signature) tv.getTag();
					signature.setPhoneNumber(text);
				}
			});

			// Clearing the listener first keeps setChecked from firing the previous listener,
			// which would add or clear minors on a signature just because the row was rebound.
			signatureHolder.guardianSwitch.setOnCheckedChangeListener(null);
			signatureHolder.guardianSwitch.setChecked(signature.getIsGuardian());
			signatureHolder.guardianSwitch.setTag(signature);
			signatureHolder.guardianSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton button, boolean isChecked) {
					Signature signature = (Signature) button.getTag();
					signature.setIsGuardian(isChecked);

					// Turning guardian on seeds one blank minor so a name field appears at once;
					// turning it off discards every minor name. notifyDataSetChanged then rebuilds
					// the row to show or hide the minors section.
					if (isChecked) {
						signature.getMinors().add("");
					} else {
						signature.getMinors().clear();
					}

					notifyDataSetChanged();

					if (mSignaturesChangedListener != null) {
						mSignaturesChangedListener.onSignaturesChanged();
					}
				}
			});

			if (signature.getIsGuardian()) {
				signatureHolder.minorsLayout.setVisibility(View.VISIBLE);
				signatureHolder.addMinor.setVisibility(View.VISIBLE);
				// Minor rows are rebuilt from scratch on each bind, since a recycled row may still
				// hold the minors of another signature.
				signatureHolder.minorsLayout.removeAllViews();

				for (int i = 0, n = signature.getMinors().size(); i < n; i++) {
					String minor = signature.getMinors().get(i);
					View view = mLayoutInflater.inflate(R.layout.view_minor_name, null);
					MinorHolder minorHolder = new MinorHolder(view);
					minorHolder.name.removeTextWatcher();
					minorHolder.name.setText(minor);
					minorHolder.name.setTag(R.id.tag_signature, signature);
					// The index is stored as a tag rather than captured, and rebuilt on each bind.
					// After removing index 1 from [A, B, C] the list is [A, C], and the rebind
					// gives C index 1.
					minorHolder.name.setTag(R.id.tag_minor_position, i);
					minorHolder.name.setTextWatcher(new SimpleTextWatcher(minorHolder.name) {
						@Override
						protected void onTextChanged(TextView tv, String text) {
							Signature signature = (Signature) tv.getTag(R.id.tag_signature);
							int position = (Integer) tv.getTag(R.id.tag_minor_position);
							signature.getMinors().set(position, text);
						}
					});

					minorHolder.removeButton.setTag(R.id.tag_signature, signature);
					minorHolder.removeButton.setTag(R.id.tag_minor_position, i);
					minorHolder.removeButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View clickView) {
							Signature signature = (Signature) clickView.getTag(R.id.tag_signature);
							int position = (Integer) clickView.getTag(R.id.tag_minor_position);
							// position is an int, so this is List.remove by index, not by value.
							signature.getMinors().remove(position);

							// Removing the last minor also clears the guardian flag, so on rebuild
							// the switch shows off and validation no longer looks at minors.
							if (signature.getMinors().size() == 0) {
								signature.setIsGuardian(false);
							}

							notifyDataSetChanged();

							if (mSignaturesChangedListener != null) {
								mSignaturesChangedListener.onSignaturesChanged();
							}
						}
					});

					signatureHolder.minorsLayout.addView(view);
				}

				signatureHolder.addMinor.setTag(signature);
				signatureHolder.addMinor.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View clickView) {
						Signature signature = (Signature) clickView.getTag();
						// The new blank entry gets its own field on rebuild and is reported by
						// validateSignatures until it is filled in.
						signature.getMinors().add("");
						notifyDataSetChanged();

						if (mSignaturesChangedListener != null) {
							mSignaturesChangedListener.onSignaturesChanged();
						}
					}
				});
			} else {
				signatureHolder.minorsLayout.setVisibility(View.GONE);
				signatureHolder.addMinor.setVisibility(View.GONE);
			}

			// Blanked first so a recycled row does not show the previous signature while Glide
			// loads, and the previous load is cleared so it cannot land here late.
			signatureHolder.signature.setImageBitmap(null);
			if (signatureHolder.signatureTarget != null) {
				Glide.clear(signatureHolder.signatureTarget);
			}
			// The target is kept on the holder so the next bind of this view can clear it; the
			// callback writes into the ImageView of this holder.
			signatureHolder.signatureTarget = Glide.with(mActivity).load(signature.getSignatureImagePath()).asBitmap().into(new SimpleTarget<Bitmap>() {
				@Override
				public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
					signatureHolder.signature.setImageBitmap(bitmap);
				}
			});

			signatureHolder.signature.setTag(signature);
			signatureHolder.signature.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View clickView) {
					Signature signature = (Signature) clickView.getTag();
					Intent intent = new Intent(mActivity, SignatureActivity.class);
					// The result of the signature screen returns to the activity under
					// MediaReleaseActivity.REQUEST_SIGNATURE, not to this adapter;
					// setSignatureImagePath is the entry point for storing a new image path.
					intent.putExtra(SignatureActivity.EXTRA_SIGNATURE, signature);
					mActivity.startActivityForResult(intent, MediaReleaseActivity.REQUEST_SIGNATURE);
				}
			});

			signatureHolder.publicityMediaRelease.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View clickView) {
					PublicityMediaRelease.show(mActivity);
				}
			});

			// The first signature (index 0) gets no remove button, so it cannot be removed from
			// this row; every later signature can.
			signatureHolder.removeSignatureButton.setVisibility(position - 1 == 0 ? View.GONE : View.VISIBLE);
			signatureHolder.removeSignatureButton.setTag(signature);
			signatureHolder.removeSignatureButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View clickView) {
					Signature signature = (Signature) clickView.getTag();
					// ArrayAdapter.remove takes the Signature out of the shared list and refreshes
					// the list, so the rows after it shift up by one.
					remove(signature);

					if (mSignaturesChangedListener != null) {
						mSignaturesChangedListener.onSignaturesChanged();
					}
				}
			});

			break;
		case ADD_SIGNATURE:
			// This row has no bindings; its click reaches the list's item-click handling because
			// isEnabled reports true only for it.
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.list_item_add_signature, parent, false);
			}

			break;
		case TEXT_MESSAGE_AGREEMENT:
			final TextMessageAgreementHolder textMessageAgreementHolder;

			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.list_item_text_message_agreement, parent, false);
				textMessageAgreementHolder = new TextMessageAgreementHolder(convertView);
			} else {
				textMessageAgreementHolder = (TextMessageAgreementHolder) convertView.getTag();
			}

			// mSendSms is the only state behind this switch; getSendSms reads it back.
			textMessageAgreementHolder.sendSmsSwitch.setChecked(mSendSms);
			textMessageAgreementHolder.sendSmsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton button, boolean isChecked) {
					mSendSms = isChecked;
				}
			});

			break;
		}

		return convertView;
	}

	public void updatePhotos(ArrayList<String> mediaPaths) {
		// A copy, so later changes to the caller's list do not reach the pager.
		mMediaPaths = new ArrayList<String>(mediaPaths);
		notifyDataSetChanged();

		if (mSignaturesChangedListener != null) {
			mSignaturesChangedListener.onSignaturesChanged();
		}
	}

	/**
	 * Switches the pager to a single video item and marks it selected, so getSelectedPaths
	 * includes it.
	 */
	public void updateVideo(String videoPath) {
		mMediaPaths = new ArrayList<String>();
		mMediaPaths.add(videoPath);
		mSelectedMediaPaths.add(videoPath);
		notifyDataSetChanged();

		if (mSignaturesChangedListener != null) {
			mSignaturesChangedListener.onSignaturesChanged();
		}
	}

	/**
	 * index counts signatures from 0, not list rows: the signature shown at row 1 is index 0.
	 */
	public void setSignatureImagePath(int index, String signatureImagePath) {
		mSignatures.get(index).setSignatureImagePath(signatureImagePath);
		notifyDataSetChanged();

		if (mSignaturesChangedListener != null) {
			mSignaturesChangedListener.onSignaturesChanged();
		}
	}

	public void setSignaturesChangedListener(SignaturesChangedListener listener) {
		mSignaturesChangedListener = listener;
	}

	/**
	 * Checks every signature and appends one message per missing first name, last name or phone,
	 * per blank minor name when guardian is on, and per missing signature image. Messages repeat:
	 * two signatures without images add the image message twice. Only null or empty counts as
	 * blank, so a name of spaces passes, and the image check looks only for a null path.
	 */
	public String validateSignatures() {
		StringBuilder errors = new StringBuilder();

		for (int i = 0, n = mSignatures.size(); i < n; i++) {
			Signature signature = mSignatures.get(i);

			if (TextUtils.isEmpty(signature.getFirstName())) {
				errors.append(mActivity.getString(R.string.first_name_is_required_));
			}

			if (TextUtils.isEmpty(signature.getLastName())) {
				errors.append(mActivity.getString(R.string.last_name_is_required_));
			}

			if (TextUtils.isEmpty(signature.getPhoneNumber())) {
				errors.append(mActivity.getString(R.string.phone_number_is_required_));
			}

			if (signature.getIsGuardian()) {
				for (String minor : signature.getMinors()) {
					if (minor == null || minor.length() == 0) {
						errors.append(mActivity.getString(R.string.names_for_each_minor_are_required_));
					}
				}
			}

			if (signature.getSignatureImagePath() == null) {
				errors.append(mActivity.getString(R.string.all_signatures_are_required_));
			}
		}

		// The joined text is trimmed at its ends; null, not an empty string, means every signature
		// passed.
		return errors.length() > 0 ? errors.toString().trim() : null;
	}

	/**
	 * Only affects thumbnails loaded after this call, such as when the pager is rebuilt by
	 * updatePhotos or notifyDataSetChanged.
	 */
	public void addChangedPhotoPath(String photoPath) {
		mChangedPhotoPaths.add(photoPath);
	}

	private class PhotoAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// Photo mode adds one trailing add-photo page: three photos give four pages with index
			// 3 as the add-photo page. Video mode shows just the media items.
			return mMediaPaths.size() + (mVideo ? 0 : 1);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its own view, as returned by instantiateItem.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view;

			if (position < mMediaPaths.size()) {
				view = LayoutInflater.from(mActivity).inflate(R.layout.view_media, null);
				final String path = mMediaPaths.get(position);
				final ImageView selected = (ImageView) view.findViewById(R.id.selected);
				final ImageView selectedBackground = (ImageView) view.findViewById(R.id.selected_background);
				final ImageView photo = (ImageView) view.findViewById(R.id.thumbnail);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) photo.getLayoutParams();
				params.width = mPageSize;
				params.height = mPageSize;
				photo.setLayoutParams(params);
				// The indicator views and path travel as tags so the click listener can act on the
				// tapped view alone.
				photo.setTag(R.id.tag_selected, selected);
				photo.setTag(R.id.tag_selected_background, selectedBackground);
				photo.setTag(R.id.tag_path, path);

				photo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (v.getTag(R.id.tag_path) != null) {
							String path = v.getTag(R.id.tag_path).toString();
							ImageView selected = (ImageView) v.getTag(R.id.tag_selected);
							ImageView selectedBackground = (ImageView) v.getTag(R.id.tag_selected_background);

							// Taps toggle membership in the shared selection set, and both
							// indicators are redrawn from the set's new state.
							if (mSelectedMediaPaths.contains(path)) {
								mSelectedMediaPaths.remove(path);
							} else {
								mSelectedMediaPaths.add(path);
							}

							selected.setImageResource(mSelectedMediaPaths.contains(path) ? R.drawable.ic_selected : R.drawable.ic_not_selected);
							selectedBackground.setVisibility(mSelectedMediaPaths.contains(path) ? View.VISIBLE : View.GONE);
						}
					}
				});

				// Selection indicators appear only for a non-null path in photo mode; a video item
				// shows no indicator.
				if (path != null && !mVideo) {
					selected.setVisibility(View.VISIBLE);
					selected.setImageResource(mSelectedMediaPaths.contains(path) ? R.drawable.ic_selected : R.drawable.ic_not_selected);
					selectedBackground.setVisibility(mSelectedMediaPaths.contains(path) ? View.VISIBLE : View.GONE);
				} else {
					selected.setVisibility(View.GONE);
					selectedBackground.setVisibility(View.GONE);
				}

				view.findViewById(R.id.video).setVisibility(mVideo ? View.VISIBLE : View.GONE);
				// Thumbnails are never written to Glide's disk cache, and skip the memory cache
				// only for paths marked as changed. They are decoded at a quarter of the screen
				// width, 270 px square on a 1080 px screen, while shown in a 360 px box.
				Glide.with(mActivity).load(path).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(mChangedPhotoPaths.contains(path))
						.override(mScreenWidth / 4, mScreenWidth / 4).into(new SimpleTarget<Bitmap>() {
							@Override
							public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
								// Once a changed path has loaded, it is dropped from the set so
								// later loads may use the memory cache again.
								mChangedPhotoPaths.remove(path);
								photo.setImageBitmap(bitmap);
							}
						});
			} else {
				view = LayoutInflater.from(mActivity).inflate(R.layout.view_add_photo, null);
				ImageView photo = (ImageView) view.findViewById(R.id.add_photo);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) photo.getLayoutParams();
				params.width = mPageSize;
				params.height = mPageSize;
				photo.setLayoutParams(params);
				// mActivity must be a MelriRenActivity here. A tap only asks for
				// write-external-storage permission under the MediaReleaseActivity identifier;
				// what follows is left to the activity.
				photo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((MelriRenActivity) mActivity).checkPermissions(new MelriRenActivity.Permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
								mActivity.getString(R.string.permission_take_photos), MediaReleaseActivity.PERMISSION_IDENTIFIER_WRITE_EXTERNAL_STORAGE));
					}
				});
			}

			// The page must be added to the container by the adapter itself, and the returned view
			// is the key isViewFromObject compares against.
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object view) {
			container.removeView((View) view);
		}
	}

	/**
	 * Only afterTextChanged acts: it hands the full text and the bound view to the subclass, then
	 * fires the listener, so every keystroke in a name or phone field notifies it.
	 */
	private abstract class SimpleTextWatcher implements TextWatcher {
		private final TextView mTextView;

		public SimpleTextWatcher(TextView textView) {
			mTextView = textView;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			onTextChanged(mTextView, s.toString());

			if (mSignaturesChangedListener != null) {
				mSignaturesChangedListener.onSignaturesChanged();
			}
		}

		/**
		 * A separate overload from TextWatcher.onTextChanged, taking the view and whole text
		 * instead of the change range.
		 */
		protected abstract void onTextChanged(TextView textView, String text);
	}

	/**
	 * Each holder stores itself as its row's tag, which is how getView gets it back when a row is
	 * recycled.
	 */
	static class SignatureHolder {
		@Bind(R.id.first_name) WatchingEditText firstName;
		@Bind(R.id.last_name) WatchingEditText lastName;
		@Bind(R.id.phone) WatchingEditText phoneNumber;
		@Bind(R.id.guardian_label) View guardianLabel;
		@Bind(R.id.guardian_switch) SwitchCompat guardianSwitch;
		@Bind(R.id.minors_layout) ViewGroup minorsLayout;
		@Bind(R.id.add_minor) View addMinor;
		@Bind(R.id.signature_image) ImageView signature;
		@Bind(R.id.publicity_media_release) View publicityMediaRelease;
		@Bind(R.id.remove_signature) Button removeSignatureButton;
		/**
		 * The pending Glide load for this row's signature image, kept so the next bind can clear
		 * it before starting a new one.
		 */
		SimpleTarget<Bitmap> signatureTarget;

		public SignatureHolder(View view) {
			ButterKnife.bind(this, view);
			view.setTag(this);
		}
	}

	static class MinorHolder {
		@Bind(R.id.minor_name) WatchingEditText name;
		@Bind(R.id.remove_minor) ImageButton removeButton;

		public MinorHolder(View view) {
			ButterKnife.bind(this, view);
			view.setTag(this);
		}
	}

	static class TextMessageAgreementHolder {
		@Bind(R.id.text_message_switch) SwitchCompat sendSmsSwitch;

		public TextMessageAgreementHolder(View view) {
			ButterKnife.bind(this, view);
			view.setTag(this);
		}
	}

	/**
	 * Fired after field edits, guardian and minor changes, signature removal, media updates, new
	 * signature images, and whenever a row is freshly inflated.
	 */
	public interface SignaturesChangedListener {
		void onSignaturesChanged();
	}
}
