/*
 * Image button whose three constructors each pass their XML attributes, or null when built in
 * code, to FontedView.setFont once the superclass constructor has run.
 */
package com.melriren.android.widget.font;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class FontImageButton extends ImageButton {

    public FontImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        FontedView.setFont(this, attrs);
    }

    public FontImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontedView.setFont(this, attrs);
    }

    public FontImageButton(Context context) {
        super(context);
        // With null attributes, FontedView uses DEFAULT_FONT instead of reading a font attribute.
        FontedView.setFont(this, null);
    }
}
