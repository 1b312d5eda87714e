/*
 * Abstract base activity whose subclass supplies the layout; it lets the user connect or
 * disconnect Facebook, Twitter and Instagram with three switches. Each switch starts from stored
 * state: a current Facebook access token, a saved Twitter token in Preferences, or a saved
 * Instagram flag. Turning a switch on starts the matching flow: a Facebook login followed by a
 * Graph API page list, a Twitter login through TwitterLoginActivity, or an installed-app check for
 * Instagram. Turning the Facebook or Twitter switch off logs out unless a subclass overrides
 * switchOffLogsOut, and every switch change rebuilds the options menu.
 */
package com.melriren.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.melriren.android.R;
import com.melriren.android.fragment.FacebookPagesDialogFragment;
import com.melriren.android.utility.Preferences;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SocialMediaActivity extends AppCompatActivity {
    /**
     * Request code for TwitterLoginActivity, checked in onActivityResult.
     */
    private static final int REQUEST_TWITTER_LOGIN = 1;

    /**
     * Receives Facebook login results; the login button's callback depends on onActivityResult
     * forwarding to it.
     */
    private CallbackManager mCallbackManager;

    @Bind(R.id.facebook_login_button)
    LoginButton mFacebookLoginButton;
    @Bind(R.id.facebook_switch)
    SwitchCompat mFacebookSwitch;
    @Bind(R.id.twitter_layout)
    View mTwitterLayout;
    @Bind(R.id.twitter_switch)
    SwitchCompat mTwitterSwitch;
    @Bind(R.id.instagram_switch)
    SwitchCompat mInstagramSwitch;
    @Bind(R.id.loading)
    View mLoading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The SDK is initialized before setContentView so that the LoginButton in the layout can
        // be inflated.
        FacebookSdk.sdkInitialize(getApplicationContext());

        setContentView(getLayoutResourceId());
        // Binding must follow setContentView because the fields are looked up in the inflated
        // layout, and every use of them below relies on it.
        ButterKnife.bind(this);

        mCallbackManager = CallbackManager.Factory.create();

        // Asking for publish permissions makes the login button run a publish login.
        mFacebookLoginButton.setPublishPermissions(Arrays.asList("publish_pages", "publish_actions"));
        mFacebookLoginButton.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Sets the switch from whether a token now exists rather than assuming the login
                // succeeded.
                mFacebookSwitch.setChecked(AccessToken.getCurrentAccessToken() != null);

                if (AccessToken.getCurrentAccessToken() != null) {
                    // Fetches the pages the user manages; the loading view is shown just before
                    // the request runs and hidden when it completes.
                    GraphRequest request = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), "/me/accounts", new GraphRequest.Callback() {
                                @Override
                                public void onCompleted(GraphResponse response) {
                                    mLoading.setVisibility(View.GONE);

                                    // A null response or one with an error turns the switch off
                                    // and shows a toast.
                                    if (response != null && response.getError() == null) {
                                        try {
                                            JSONArray pagesArray = response.getJSONObject().getJSONArray("data");

                                            // Splits each page entry's id, name and access_token
                                            // into three parallel arrays, where index i of each
                                            // array describes the same page, and passes them to
                                            // the page dialog. An empty list shows an error dialog
                                            // instead.
                                            if (pagesArray.length() > 0) {
                                                String[] pageIds = new String[pagesArray.length()];
                                                String[] pageTitles = new String[pagesArray.length()];
                                                String[] pageAccessTokens = new String[pagesArray.length()];

                                                for (int i = 0; i < pagesArray.length(); i++) {
                                                    JSONObject pageObject = pagesArray.getJSONObject(i);
                                                    pageIds[i] = pageObject.getString("id");
                                                    pageTitles[i] = pageObject.getString("name");
                                                    pageAccessTokens[i] = pageObject.getString("access_token");
                                                }

                                                FacebookPagesDialogFragment.newInstance(pageIds, pageTitles, pageAccessTokens).show(getSupportFragmentManager(), "dialog");

                                            } else {
                                                new AlertDialog.Builder(SocialMediaActivity.this)
                                                        .setTitle(getString(R.string.error))
                                                        .setMessage(getString(R.string.facebook_page_error))
                                                        .show();
                                            }
                                        } catch (JSONException e) {
                                            // Malformed page data is only logged; no dialog is
                                            // shown and the switch keeps its state.
                                            e.printStackTrace();
                                        }

                                    } else {
                                        mFacebookSwitch.setChecked(false);
                                        Toast.makeText(SocialMediaActivity.this, R.string.failed_to_login_to_facebook, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                    );
                    mLoading.setVisibility(View.VISIBLE);
                    request.executeAsync();
                }
            }

            @Override
            public void onCancel() {
                // Cancel and error both set the switch from whether a token exists, so an earlier
                // login keeps it on.
                mFacebookSwitch.setChecked(AccessToken.getCurrentAccessToken() != null);
            }

            @Override
            public void onError(FacebookException error) {
                mFacebookSwitch.setChecked(AccessToken.getCurrentAccessToken() != null);
                Toast.makeText(SocialMediaActivity.this, R.string.failed_to_login_to_facebook, Toast.LENGTH_SHORT).show();
            }
        });

        // The initial state is set before the listener is attached, so it does not start a login
        // or logout.
        mFacebookSwitch.setChecked(AccessToken.getCurrentAccessToken() != null);
        mFacebookSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (AccessToken.getCurrentAccessToken() == null) {
                        // Checking the switch with no token clicks the bound login button from
                        // code, and the outcome arrives in the callback above.
                        mFacebookLoginButton.callOnClick();
                    }
                } else {
                    // Unchecking logs out only when switchOffLogsOut allows it; otherwise only the
                    // switch and the menu change.
                    if (switchOffLogsOut()) {
                        LoginManager.getInstance().logOut();
                    }
                }

                // Runs on every change, including setChecked calls from the login callbacks that
                // change the state, so the menu follows the switches.
                onSwitchChanged();
            }
        });

        // The Twitter switch starts checked only when a Twitter token is stored.
        mTwitterSwitch.setChecked(Preferences.twitterToken(this) != null);
        mTwitterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (Preferences.twitterToken(SocialMediaActivity.this) == null) {
                        // The switch stays on while TwitterLoginActivity runs; onActivityResult
                        // turns it off again if the login does not return RESULT_OK.
                        startActivityForResult(new Intent(SocialMediaActivity.this, TwitterLoginActivity.class), REQUEST_TWITTER_LOGIN);
                    }
                } else {
                    if (switchOffLogsOut()) {
                        // Logout clears both the stored token and the stored secret.
                        Preferences.setTwitterToken(null, SocialMediaActivity.this);
                        Preferences.setTwitterTokenSecret(null, SocialMediaActivity.this);
                    }
                }

                onSwitchChanged();
            }
        });

        mInstagramSwitch.setChecked(Preferences.instagramChecked(this));
        mInstagramSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Builds an image share intent limited to the Instagram package and asks the
                    // package manager whether any activity can take it, which serves as the
                    // installed-app check.
                    Intent instagramIntent = new Intent(Intent.ACTION_SEND);
                    instagramIntent.setType("image/*");
                    instagramIntent.setPackage("com.instagram.android");

                    PackageManager packageManager = getPackageManager();
                    List<ResolveInfo> instagramIntents = packageManager.queryIntentActivities(instagramIntent, 0);
                    if (instagramIntents.size() == 0) {
                        // Unchecking here re-enters this listener with false, which stores false
                        // and updates the menu before the dialog appears.
                        mInstagramSwitch.setChecked(false);

                        new AlertDialog.Builder(SocialMediaActivity.this)
                                .setTitle(R.string.error)
                                .setMessage(R.string.instagram_not_installed)
                                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Yes sends a VIEW intent for the market URI of the
                                        // package; No just closes the dialog.
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.instagram.android")));
                                    }
                                })
                                .setNegativeButton(R.string.no, null)
                                .show();
                    } else {
                        // The flag is stored as true only when some activity can take the share
                        // intent.
                        Preferences.setInstagramChecked(true, SocialMediaActivity.this);
                    }
                } else {
                    Preferences.setInstagramChecked(false, SocialMediaActivity.this);
                }

                onSwitchChanged();
            }
        });

        // The result stays cancelled unless something later calls setResult.
        setResult(RESULT_CANCELED);
    }

    /**
     * Hook for subclasses: returning false makes unchecking the Facebook or Twitter switch keep
     * the stored login.
     */
    protected boolean switchOffLogsOut() {
        return true;
    }

    private void onSwitchChanged() {
        invalidateOptionsMenu();
    }

    /**
     * The layout must contain every view bound above, since the binder requires each id.
     */
    protected abstract int getLayoutResourceId();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A failed or cancelled Twitter login turns the switch off, and its listener then clears
        // the stored credentials when switchOffLogsOut allows.
        if (requestCode == REQUEST_TWITTER_LOGIN) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(SocialMediaActivity.this, R.string.twitter_is_connected, Toast.LENGTH_SHORT).show();
            } else {
                mTwitterSwitch.setChecked(false);
                Toast.makeText(SocialMediaActivity.this, R.string.failed_to_login_to_twitter, Toast.LENGTH_SHORT).show();
            }
        }

        // Every result, including the Twitter one, is passed on to the Facebook callback manager,
        // which handles the login button's own request codes.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
