/*
 * Wires a LibraryImageTypeHolder to its cell: bind finds the required views with ids R.id.image
 * and R.id.display_name and casts them into the image and displayName fields, in that order, and
 * unbind sets both fields back to null.
 */
package com.melriren.android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melriren.android.R;

public class LibraryImageTypeAdapter$LibraryImageTypeHolder$$ViewBinder<T extends LibraryImageTypeAdapter.LibraryImageTypeHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.display_name, "field 'displayName'");
    target.displayName = finder.castView(view, R.id.display_name, "field 'displayName'");
  }

  @Override public void unbind(T target) {
    target.image = null;
    target.displayName = null;
  }
}
