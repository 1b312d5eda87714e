/*
 * Makes the toolbar title text white in every constructor. This runs after the superclass
 * constructor has applied XML attributes, so a titleTextColor set in a layout is overridden.
 */
package com.melriren.android.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;

import com.melriren.android.R;

public class MelriRenToolbar extends Toolbar {

    public MelriRenToolbar(Context context) {
        super(context);
        setTitleTextColor(getResources().getColor(R.color.white));
    }

    public MelriRenToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setTitleTextColor(getResources().getColor(R.color.white));
    }

    public MelriRenToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTitleTextColor(getResources().getColor(R.color.white));
    }
}
