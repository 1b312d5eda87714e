/*
 * Fills the ten view fields of a SignatureHolder from an inflated signature row and clears them
 * again on unbind. Each lookup goes through findRequiredView, which fails with the quoted field
 * description if the layout lacks that id. So bind must run against a row whose layout holds every
 * one of these ids.
 */
package com.melriren.android.adapter;

import butterknife.ButterKnife;

import com.melriren.android.R;

public class MediaReleaseSignatureAdapter$SignatureHolder$$ViewBinder<T extends MediaReleaseSignatureAdapter.SignatureHolder> implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, final Object source) {
        target.firstName = finder.castView(finder.findRequiredView(source, R.id.first_name, "field 'firstName'"), R.id.first_name, "field 'firstName'");
        target.lastName = finder.castView(finder.findRequiredView(source, R.id.last_name, "field 'lastName'"), R.id.last_name, "field 'lastName'");
        target.phoneNumber = finder.castView(finder.findRequiredView(source, R.id.phone, "field 'phoneNumber'"), R.id.phone, "field 'phoneNumber'");
        // guardianLabel, addMinor and publicityMediaRelease are declared as plain View, so their
        // lookups skip castView; the other fields are cast to their declared widget types.
        target.guardianLabel = finder.findRequiredView(source, R.id.guardian_label, "field 'guardianLabel'");
        target.guardianSwitch = finder.castView(finder.findRequiredView(source, R.id.guardian_switch, "field 'guardianSwitch'"), R.id.guardian_switch, "field 'guardianSwitch'");
        target.minorsLayout = finder.castView(finder.findRequiredView(source, R.id.minors_layout, "field 'minorsLayout'"), R.id.minors_layout, "field 'minorsLayout'");
        target.addMinor = finder.findRequiredView(source, R.id.add_minor, "field 'addMinor'");
        target.signature = finder.castView(finder.findRequiredView(source, R.id.signature_image, "field 'signature'"), R.id.signature_image, "field 'signature'");
        target.publicityMediaRelease = finder.findRequiredView(source, R.id.publicity_media_release, "field 'publicityMediaRelease'");
        target.removeSignatureButton = finder.castView(finder.findRequiredView(source, R.id.remove_signature, "field 'removeSignatureButton'"), R.id.remove_signature, "field 'removeSignatureButton'");
    }
    
    @Override
    public void unbind(final T target) {
        // Nulling every field lets the holder drop its references to the row's views; any use of
        // the holder after unbind meets these nulls.
        target.firstName = null;
        target.lastName = null;
        target.phoneNumber = null;
        target.guardianLabel = null;
        target.guardianSwitch = null;
        target.minorsLayout = null;
        target.addMinor = null;
        target.signature = null;
        target.publicityMediaRelease = null;
        target.removeSignatureButton = null;
    }
}
