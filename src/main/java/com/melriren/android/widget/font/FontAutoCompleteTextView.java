package com.melriren.android.widget.font;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * By default if nothing mentioned it will continue with default font we set in {@link FontedView}
 */
public class FontAutoCompleteTextView extends AutoCompleteTextView {

    public FontAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Applied after super so the XML font attribute replaces the inherited typeface.
        FontedView.setFont(this, attrs);
    }

    public FontAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontedView.setFont(this, attrs);
    }

    public FontAutoCompleteTextView(Context context) {
        super(context);
        // With no attributes from code, this gets the regular font.
        FontedView.setFont(this, null);
    }
}
