package com.melriren.android.widget.font;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * By default if nothing mentioned it will continue with default font we set in {@link FontedView}
 */
public class FontButton extends Button {

    public FontButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        FontedView.setFont(this, attrs);
        // Set after super, so this overrides any textAllCaps from XML or a style.
        setAllCaps(true);
    }

    public FontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontedView.setFont(this, attrs);
        setAllCaps(true);
    }

    public FontButton(Context context) {
        super(context);
        // Null attrs means the regular font.
        FontedView.setFont(this, null);
        setAllCaps(true);
    }
}
