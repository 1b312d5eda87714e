/*
 * Wires a MediaReleaseHolder to its list row: bind finds the required views with ids R.id.name,
 * R.id.date and R.id.id and casts them into the name, date and id text fields, and unbind nulls
 * all three references.
 */
package com.melriren.android.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melriren.android.R;

public class MediaReleaseAdapter$MediaReleaseHolder$$ViewBinder<T extends MediaReleaseAdapter.MediaReleaseHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.date, "field 'date'");
    target.date = finder.castView(view, R.id.date, "field 'date'");
    view = finder.findRequiredView(source, R.id.id, "field 'id'");
    target.id = finder.castView(view, R.id.id, "field 'id'");
  }

  @Override public void unbind(T target) {
    target.name = null;
    target.date = null;
    target.id = null;
  }
}
