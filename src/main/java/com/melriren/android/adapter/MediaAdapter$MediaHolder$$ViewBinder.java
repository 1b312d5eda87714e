/*
 * Wires a MediaHolder to its grid cell: bind looks up four required views, with ids
 * R.id.thumbnail, R.id.selected, R.id.selected_background and R.id.video, and casts each into the
 * matching holder field. unbind nulls all four so the holder keeps no views. The one local view
 * variable is reused for every lookup.
 */
package com.melriren.android.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.melriren.android.R;

public class MediaAdapter$MediaHolder$$ViewBinder<T extends MediaAdapter.MediaHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.thumbnail, "field 'thumbnail'");
    target.thumbnail = finder.castView(view, R.id.thumbnail, "field 'thumbnail'");
    view = finder.findRequiredView(source, R.id.selected, "field 'selected'");
    target.selected = finder.castView(view, R.id.selected, "field 'selected'");
    view = finder.findRequiredView(source, R.id.selected_background, "field 'selectedBackground'");
    target.selectedBackground = finder.castView(view, R.id.selected_background, "field 'selectedBackground'");
    view = finder.findRequiredView(source, R.id.video, "field 'video'");
    target.video = finder.castView(view, R.id.video, "field 'video'");
  }

  @Override public void unbind(T target) {
    target.thumbnail = null;
    target.selected = null;
    target.selectedBackground = null;
    target.video = null;
  }
}
