/*
 * Connects the views of a SocialMediaActivity to its fields. bind looks up each view by resource
 * id in the given source and casts it where the field has a narrower type, while unbind clears the
 * same six fields. Every lookup is required, so a layout missing one of these ids fails at bind
 * time with the quoted field name in the message.
 */
package com.melriren.android.activity;

import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.ButterKnife;

import com.facebook.login.widget.LoginButton;
import com.melriren.android.R;

public class SocialMediaActivity$$ViewBinder<T extends com.melriren.android.activity.SocialMediaActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.facebook_login_button, "field 'mFacebookLoginButton'");
    target.mFacebookLoginButton = finder.castView(view, R.id.facebook_login_button, "field 'mFacebookLoginButton'");
    view = finder.findRequiredView(source, R.id.facebook_switch, "field 'mFacebookSwitch'");
    target.mFacebookSwitch = finder.castView(view, R.id.facebook_switch, "field 'mFacebookSwitch'");
    view = finder.findRequiredView(source, R.id.twitter_layout, "field 'mTwitterLayout'");
    // The Twitter layout and loading views are stored as plain View, so they need no cast.
    target.mTwitterLayout = view;
    view = finder.findRequiredView(source, R.id.twitter_switch, "field 'mTwitterSwitch'");
    target.mTwitterSwitch = finder.castView(view, R.id.twitter_switch, "field 'mTwitterSwitch'");
    view = finder.findRequiredView(source, R.id.instagram_switch, "field 'mInstagramSwitch'");
    target.mInstagramSwitch = finder.castView(view, R.id.instagram_switch, "field 'mInstagramSwitch'");
    view = finder.findRequiredView(source, R.id.loading, "field 'mLoading'");
    target.mLoading = view;
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the target's references to the views once it is unbound.
    target.mFacebookLoginButton = null;
    target.mFacebookSwitch = null;
    target.mTwitterLayout = null;
    target.mTwitterSwitch = null;
    target.mInstagramSwitch = null;
    target.mLoading = null;
  }
}
