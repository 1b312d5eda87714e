package com.melriren.android.widget.font;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.melriren.android.R;

import java.util.HashMap;

/**
 * All view font type manager.
 */
public class FontedView {

    // Font type definition.
    /**
     * The integer read from the font attribute is switched on these ids, so they must match the
     * values the attribute declares. Unknown ids become REGULAR.
     */
    public static final int BOLD = 0;
    public static final int BOLD_ITALIC = 1;
    public static final int EXTRA_BOLD = 2;
    public static final int EXTRA_BOLD_ITALIC = 3;
    public static final int HEAVY = 4;
    public static final int HEAVY_ITALIC = 5;
    public static final int ITALIC = 6;
    public static final int LIGHT = 7;
    public static final int LIGHT_ITALIC = 8;
    public static final int REGULAR = 9;
    public static final int SEMI_BOLD = 10;
    public static final int SEMI_BOLD_ITALIC = 11;

    // Default font type if nothing specified.
    public static final int DEFAULT_FONT = REGULAR;

    /**
     * All supported font name in the system.
     * These names are both asset paths for createFromAsset and cache keys. A file missing from
     * assets makes createFromAsset throw.
     */
    public static final String BOLD_FONT = "Adelle_Bold.otf";
    public static final String BOLD_ITALIC_FONT = "Adelle_BoldItalic.otf";
    public static final String EXTRA_BOLD_FONT = "Adelle_ExtraBold.otf";
    public static final String EXTRA_BOLD_ITALIC_FONT = "Adelle_ExtraBoldItalic.otf";
    public static final String HEAVY_FONT = "Adelle_Heavy.otf";
    public static final String HEAVY_ITALIC_FONT = "Adelle_HeavyItalic.otf";
    public static final String ITALIC_FONT = "Adelle_Italic.otf";
    public static final String LIGHT_FONT = "Adelle_light.otf";
    public static final String LIGHT_ITALIC_FONT = "Adelle_LightItalic.otf";
    public static final String REGULAR_FONT = "Adelle_Reg.otf";
    public static final String SEMI_BOLD_FONT = "Adelle_Semibold.otf";
    public static final String SEMI_BOLD_ITALIC_FONT = "Adelle_SemiBoldItalic.otf";

    /**
     * Holds one Typeface per file name for the whole process, so each file is loaded only once.
     */
    private static HashMap<String, Typeface> sTypeFaces = new HashMap<String, Typeface>();

    /**
     * Method to set the font type on view based on fontId defined for type face.
     */
    public static void setFont(View view, int fontId) {
        String font;
        switch (fontId) {
            case BOLD:
                font = BOLD_FONT;
                break;
            case BOLD_ITALIC:
                font = BOLD_ITALIC_FONT;
                break;
            case EXTRA_BOLD:
                font = EXTRA_BOLD_FONT;
                break;
            case EXTRA_BOLD_ITALIC:
                font = EXTRA_BOLD_ITALIC_FONT;
                break;
            case HEAVY:
                font = HEAVY_FONT;
                break;
            case HEAVY_ITALIC:
                font = HEAVY_ITALIC_FONT;
                break;
            case ITALIC:
                font = ITALIC_FONT;
                break;
            case LIGHT:
                font = LIGHT_FONT;
                break;
            case LIGHT_ITALIC:
                font = LIGHT_ITALIC_FONT;
                break;
            case SEMI_BOLD:
                font = SEMI_BOLD_FONT;
                break;
            case SEMI_BOLD_ITALIC:
                font = SEMI_BOLD_ITALIC_FONT;
                break;
            case REGULAR:
            default:
                font = REGULAR_FONT;
        }
        // Only TextView and its subclasses take a typeface; other views are left unchanged.
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTypeface(getFont(view.getContext(), font));
        }
    }

    /**
     * Method to set the font type on view based on font type attribute defined on the view.
     */
    public static void setFont(View view, AttributeSet attrs) {
        // Skipped for a null view and in the layout editor, so previews never load the font
        // assets.
        if (view != null && !view.isInEditMode()) {
            if (attrs != null) {
                TypedArray typedArray = view.getContext().obtainStyledAttributes(attrs, R.styleable.FontedView);
                // When the tag omits the font attribute, REGULAR is used.
                int fontId = typedArray.getInt(R.styleable.FontedView_font, REGULAR);
                setFont(view, fontId);
                // Recycle only after the value has been read, because the array must not be used
                // afterwards.
                typedArray.recycle();
            } else {
                setFont(view, DEFAULT_FONT);
            }
        }
    }

    /**
     * Method to get the font by font name.
     */
    public static Typeface getFont(Context context, String font) {
        // On a cache miss, the font is loaded from the given context's assets and stored, so later
        // calls reuse it.
        if (sTypeFaces.get(font) == null) {
            sTypeFaces.put(font, Typeface.createFromAsset(context.getAssets(), font));
        }
        return sTypeFaces.get(font);
    }

}
