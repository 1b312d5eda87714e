package com.melriren.android.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melriren.android.R;

/**
 * Assigns the toolbar and both grids by ID. findRequiredView fails if the layout lacks one.
 */
public class LibraryActivity$$ViewBinder<T extends LibraryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.types_grid, "field 'mTypesGrid'");
    target.mTypesGrid = finder.castView(view, R.id.types_grid, "field 'mTypesGrid'");
    view = finder.findRequiredView(source, R.id.images_grid, "field 'mImagesGrid'");
    target.mImagesGrid = finder.castView(view, R.id.images_grid, "field 'mImagesGrid'");
  }

  @Override public void unbind(final T target) {
    target.mToolbar = null;
    target.mTypesGrid = null;
    target.mImagesGrid = null;
  }
}
