/*
 * Binds the toolbar and list view of a MediaReleaseActivity to the layout views with matching ids
 * and casts each one to its field's type. findRequiredView fails with an error naming the field
 * when a view is absent, and unbind clears both fields.
 */
package com.melriren.android.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.melriren.android.R;

public class MediaReleaseActivity$$ViewBinder<T extends MediaReleaseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
  }

  @Override public void unbind(final T target) {
    target.mToolbar = null;
    target.mListView = null;
  }
}
