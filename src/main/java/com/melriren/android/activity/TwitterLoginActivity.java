package com.melriren.android.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melriren.android.utility.Preferences;
import com.melriren.android.R;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Twitter OAuth: asks for a request token, shows the authorise page, and once the page reaches
 * the callback trades the verifier for an access token, which is stored. RESULT_OK on success,
 * RESULT_CANCELED on a failure or Back.
 */
public class TwitterLoginActivity extends AppCompatActivity {

    public static final String CALLBACK_URL = "melriren://twitter-callback";

    @Bind(R.id.web_view) WebView mWebView;

    private Twitter mTwitter;
    private RequestToken mRequestToken;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twitter_login);
        ButterKnife.bind(this);
        setResult(RESULT_CANCELED);

        ConfigurationBuilder cb = new ConfigurationBuilder();
        cb.setOAuthConsumerKey(Preferences.twitterConsumerKey(this));
        cb.setOAuthConsumerSecret(Preferences.twitterConsumerSecret(this));
        mTwitter = new TwitterFactory(cb.build()).getInstance();

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith(CALLBACK_URL)) {
                    requestAccessToken(Uri.parse(url).getQueryParameter("oauth_verifier"));
                    return true;
                }
                return false;
            }
        });

        run(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    mRequestToken = mTwitter.getOAuthRequestToken(CALLBACK_URL);
                    subscriber.onNext(mRequestToken.getAuthorizationURL());
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }, new Observer<String>() {
            @Override public void onNext(String authorizationUrl) {
                mWebView.loadUrl(authorizationUrl);
            }

            @Override public void onCompleted() {
            }

            @Override public void onError(Throwable e) {
                e.printStackTrace();
                finish();
            }
        });
    }

    private void requestAccessToken(final String verifier) {
        run(new Observable.OnSubscribe<AccessToken>() {
            @Override
            public void call(Subscriber<? super AccessToken> subscriber) {
                try {
                    subscriber.onNext(mTwitter.getOAuthAccessToken(mRequestToken, verifier));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }, new Observer<AccessToken>() {
            @Override public void onNext(AccessToken accessToken) {
                Preferences.setTwitterToken(accessToken.getToken(), TwitterLoginActivity.this);
                Preferences.setTwitterTokenSecret(accessToken.getTokenSecret(), TwitterLoginActivity.this);
                setResult(RESULT_OK);
                finish();
            }

            @Override public void onCompleted() {
            }

            @Override public void onError(Throwable e) {
                e.printStackTrace();
                finish();
            }
        });
    }

    /**
     * The OAuth calls block on the network, so they run on a new thread and report on the main one.
     */
    private <T> void run(Observable.OnSubscribe<T> call, Observer<T> observer) {
        Observable.create(call).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }
}
