package com.melriren.android.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melriren.android.R;

/**
 * Assigns the toolbar and the grid by ID. findRequiredView fails if the layout lacks either.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.grid_view, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.grid_view, "field 'mGridView'");
  }

  @Override public void unbind(final T target) {
    target.mToolbar = null;
    target.mGridView = null;
  }
}
