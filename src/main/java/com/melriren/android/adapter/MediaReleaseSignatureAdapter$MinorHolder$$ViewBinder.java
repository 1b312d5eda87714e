/*
 * Copies the minor-name field and remove button from an inflated row into a MinorHolder through
 * ButterKnife's Finder, and nulls both on unbind. findRequiredView fails with the quoted field
 * description when the layout lacks that id.
 */
package com.melriren.android.adapter;

import butterknife.ButterKnife;

import com.melriren.android.R;

public class MediaReleaseSignatureAdapter$MinorHolder$$ViewBinder<T extends MediaReleaseSignatureAdapter.MinorHolder> implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, final Object source) {
        target.name = finder.castView(finder.findRequiredView(source, R.id.minor_name, "field 'name'"), R.id.minor_name, "field 'name'");
        target.removeButton = finder.castView(finder.findRequiredView(source, R.id.remove_minor, "field 'removeButton'"), R.id.remove_minor, "field 'removeButton'");
    }
    
    @Override
    public void unbind(final T target) {
        target.name = null;
        target.removeButton = null;
    }
}
