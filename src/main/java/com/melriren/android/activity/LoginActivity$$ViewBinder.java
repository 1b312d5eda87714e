package com.melriren.android.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melriren.android.R;

/**
 * Assigns the two fields and the button by ID. findRequiredView fails if the layout lacks one.
 */
public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.email, "field 'mEmail'");
    target.mEmail = finder.castView(view, R.id.email, "field 'mEmail'");
    view = finder.findRequiredView(source, R.id.password, "field 'mPassword'");
    target.mPassword = finder.castView(view, R.id.password, "field 'mPassword'");
    view = finder.findRequiredView(source, R.id.log_in, "field 'mLogIn'");
    target.mLogIn = finder.castView(view, R.id.log_in, "field 'mLogIn'");
  }

  @Override public void unbind(final T target) {
    target.mEmail = null;
    target.mPassword = null;
    target.mLogIn = null;
  }
}
