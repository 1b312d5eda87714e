package com.melriren.android.widget.font;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * By default if nothing mentioned it will continue with default font we set in {@link FontedView}
 */
public class FontEditText extends EditText {

    public FontEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // In the layout editor FontedView does nothing, so previews keep the platform font.
        FontedView.setFont(this, attrs);
    }

    public FontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontedView.setFont(this, attrs);
    }

    public FontEditText(Context context) {
        super(context);
        // Regular font, since there are no attributes.
        FontedView.setFont(this, null);
    }
}
