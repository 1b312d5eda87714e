package com.melriren.android.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melriren.android.R;

/**
 * Assigns the pad, toolbar and buttons by ID. findRequiredView fails if the layout lacks one.
 */
public class SignatureActivity$$ViewBinder<T extends SignatureActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.signature_view, "field 'mSignatureView'");
    target.mSignatureView = finder.castView(view, R.id.signature_view, "field 'mSignatureView'");
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.save, "field 'mSave'");
    target.mSave = finder.castView(view, R.id.save, "field 'mSave'");
  }

  @Override public void unbind(final T target) {
    target.mToolbar = null;
    target.mSignatureView = null;
    target.mBack = null;
    target.mSave = null;
  }
}
