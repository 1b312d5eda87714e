package com.melriren.android.widget.font;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.MultiAutoCompleteTextView;

/**
 * By default if nothing mentioned it will continue with default font we set in {@link FontedView}
 */
public class FontMultiAutoCompleteTextView extends MultiAutoCompleteTextView {

    public FontMultiAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The font attribute is read after super, so it replaces whatever typeface the style set.
        FontedView.setFont(this, attrs);
    }

    public FontMultiAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontedView.setFont(this, attrs);
    }

    public FontMultiAutoCompleteTextView(Context context) {
        super(context);
        // Null attrs here selects the regular font.
        FontedView.setFont(this, null);
    }
}
