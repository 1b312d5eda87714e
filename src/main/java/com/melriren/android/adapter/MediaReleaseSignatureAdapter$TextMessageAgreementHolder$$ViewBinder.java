/*
 * Binds the single SMS switch of the text-message agreement row into its holder, failing with the
 * quoted description if the id is absent, and nulls it on unbind.
 */
package com.melriren.android.adapter;

import butterknife.ButterKnife;

import com.melriren.android.R;

public class MediaReleaseSignatureAdapter$TextMessageAgreementHolder$$ViewBinder<T extends MediaReleaseSignatureAdapter.TextMessageAgreementHolder> implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, final Object source) {
        target.sendSmsSwitch = finder.castView(finder.findRequiredView(source, R.id.text_message_switch, "field 'sendSmsSwitch'"), R.id.text_message_switch, "field 'sendSmsSwitch'");
    }
    
    @Override
    public void unbind(final T target) {
        target.sendSmsSwitch = null;
    }
}
