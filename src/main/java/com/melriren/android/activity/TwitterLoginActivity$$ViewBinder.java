package com.melriren.android.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melriren.android.R;

/**
 * Assigns the web view by ID. findRequiredView fails if the layout lacks it.
 */
public class TwitterLoginActivity$$ViewBinder<T extends TwitterLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.web_view, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.web_view, "field 'mWebView'");
  }

  @Override public void unbind(final T target) {
    target.mWebView = null;
  }
}
