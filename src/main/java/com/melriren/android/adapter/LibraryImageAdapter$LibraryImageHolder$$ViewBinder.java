/*
 * Wires a LibraryImageHolder to its cell: bind looks up the required view with id R.id.image and
 * casts it into the holder's image field, and unbind sets that field back to null.
 */
package com.melriren.android.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.melriren.android.R;

public class LibraryImageAdapter$LibraryImageHolder$$ViewBinder<T extends LibraryImageAdapter.LibraryImageHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
  }

  @Override public void unbind(T target) {
    target.image = null;
  }
}
