package com.melriren.android.widget.font;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * By default if nothing mentioned it will continue with default font we set in {@link FontedView}
 */
public class FontCheckBox extends CheckBox {

    public FontCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Reads the font attribute from the same attrs the CheckBox was inflated with.
        FontedView.setFont(this, attrs);
    }

    public FontCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontedView.setFont(this, attrs);
    }

    public FontCheckBox(Context context) {
        super(context);
        // Null attrs falls back to the regular font.
        FontedView.setFont(this, null);
    }
}
