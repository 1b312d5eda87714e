/*
 * Binds the publish screen's toolbar, pager and message field onto the activity after the parent
 * binder has bound its own views, and clears them on unbind. Each lookup is required, so a layout
 * lacking one of these ids fails during bind with the quoted field name in the error.
 */
package com.melriren.android.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.melriren.android.R;

public class PublishMediaActivity$$ViewBinder<T extends PublishMediaActivity> extends SocialMediaActivity$$ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Parent views are bound first, so the superclass fields are ready before these are set.
        super.bind(finder, target, source);

    View view;
      view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
      target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");

      view = (View) finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
      target.mViewPager = (ViewPager) finder.castView(view, R.id.view_pager, "field 'mViewPager'");

      view = (View) finder.findRequiredView(source, R.id.message, "field 'mMessage'");
      target.mMessage = (EditText) finder.castView(view, R.id.message, "field 'mMessage'");
    }

    @Override
    public void unbind(T target) {
        // The parent clears its own fields first, then these three are nulled.
        super.unbind(target);

    target.mToolbar = null;
    target.mViewPager = null;
    target.mMessage = null;
      }

}
