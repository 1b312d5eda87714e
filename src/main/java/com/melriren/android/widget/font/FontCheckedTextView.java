package com.melriren.android.widget.font;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

/**
 * By default if nothing mentioned it will continue with default font we set in {@link FontedView}
 * <p/>
 */
public class FontCheckedTextView extends CheckedTextView {

    /**
     * All three constructors route through FontedView; only attrs differ, and null selects the
     * regular font.
     */
    public FontCheckedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        FontedView.setFont(this, attrs);
    }

    public FontCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontedView.setFont(this, attrs);
    }

    public FontCheckedTextView(Context context) {
        super(context);
        // No layout attributes exist here, so no font attribute is read.
        FontedView.setFont(this, null);
    }
}
