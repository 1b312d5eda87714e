package com.melriren.android.widget.font;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * By default if nothing mentioned it will continue with default font we set in {@link FontedView}
 * <p/>
 */
public class FontTextView extends TextView {

    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Every view using one font shares a single cached Typeface from FontedView.
        FontedView.setFont(this, attrs);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontedView.setFont(this, attrs);
    }

    public FontTextView(Context context) {
        super(context);
        // Null attrs means the regular font, with no attribute lookup.
        FontedView.setFont(this, null);
    }
}
