/*
 * Shows a list of page names and saves the tapped page's id and access token to Preferences. The
 * caller passes three parallel arrays. The tapped row's index picks the name shown, the id saved
 * and the token saved. Both the dialog and the fragment are non-cancelable.
 */
package com.melriren.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.melriren.android.R;
import com.melriren.android.utility.Preferences;

/**
 * Show a dialog with the FB pages and let the user choose one of them
 */
public class FacebookPagesDialogFragment
		extends DialogFragment {

	/**
	 * Bundle keys for the three parallel arrays stored in the fragment's arguments.
	 */
	private static final String ARG_PAGE_IDS = "ARG_PAGE_IDS";
	private static final String ARG_PAGE_NAMES = "ARG_PAGE_NAMES";
	private static final String ARG_PAGE_ACCESS_TOKENS = "ARG_PAGE_ACCESS_TOKENS";


	/**
	 * The ids and tokens arrays must be at least as long as pageNamesArray. Otherwise tapping a
	 * later row throws ArrayIndexOutOfBoundsException.
	 */
	public static FacebookPagesDialogFragment newInstance(
			final String[] pagesIdsArray, final String[] pageNamesArray, final String[] pageAccessTokens) {
		FacebookPagesDialogFragment frag = new FacebookPagesDialogFragment();
		Bundle args = new Bundle();
		// Storing the arrays in the arguments bundle lets them survive the fragment being
		// recreated, for example on rotation.
		args.putStringArray(ARG_PAGE_IDS, pagesIdsArray);
		args.putStringArray(ARG_PAGE_NAMES, pageNamesArray);
		args.putStringArray(ARG_PAGE_ACCESS_TOKENS, pageAccessTokens);
		frag.setArguments(args);
		// The fragment applies its own cancelable flag to the dialog, so a page must be chosen.
		frag.setCancelable(false);
		return frag;
	}

	@NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The names array supplies the list rows, so its length sets how many choices appear.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.choose_facebook_page)
                .setItems(getArguments().getStringArray(ARG_PAGE_NAMES), new DialogInterface
		                .OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
                       // The arrays are read from the arguments at click time rather than captured
                       // when the dialog is built.
                       String[] pageIds = getArguments().getStringArray(ARG_PAGE_IDS);
		               String[] pageAccessTokens = getArguments().getStringArray(ARG_PAGE_ACCESS_TOKENS);
		               // Tapping the second row (which = 1) saves pageIds[1] and
		               // pageAccessTokens[1]. An item click also dismisses the dialog.
		               Preferences.setFacebookPageId(pageIds[which], getContext());
		               Preferences.setFacebookPageAccessToken(pageAccessTokens[which], getContext());
                    }
                })
		        .setCancelable(false)
		.create();
    }

}
