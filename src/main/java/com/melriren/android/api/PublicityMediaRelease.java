package com.melriren.android.api;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.melriren.android.R;

/**
 * The publicity media release text that each signer agrees to.
 */
public class PublicityMediaRelease {

    public static void show(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.publicity_media_release)
                .setMessage(R.string.publicity_media_release_text)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
