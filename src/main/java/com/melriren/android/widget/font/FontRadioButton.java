package com.melriren.android.widget.font;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * By default if nothing mentioned it will continue with default font we set in {@link FontedView}
 */
public class FontRadioButton extends RadioButton {

    public FontRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Any font value the switch does not know falls back to regular.
        FontedView.setFont(this, attrs);
    }

    public FontRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontedView.setFont(this, attrs);
    }

    public FontRadioButton(Context context) {
        super(context);
        // Null attrs gives the regular font.
        FontedView.setFont(this, null);
    }
}
