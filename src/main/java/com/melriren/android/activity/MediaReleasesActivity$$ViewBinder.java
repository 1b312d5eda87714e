/*
 * Binds the toolbar, search field and list view of a MediaReleasesActivity to the layout views
 * with matching ids. findRequiredView fails with an error naming the field when a view is missing.
 */
package com.melriren.android.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.melriren.android.R;

public class MediaReleasesActivity$$ViewBinder<T extends MediaReleasesActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.search, "field 'mSearch'");
    target.mSearch = finder.castView(view, R.id.search, "field 'mSearch'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
  }

  /**
   * Drops all three view references so the activity no longer holds them after unbinding.
   */
  @Override public void unbind(final T target) {
    target.mToolbar = null;
    target.mSearch = null;
    target.mListView = null;
  }
}
