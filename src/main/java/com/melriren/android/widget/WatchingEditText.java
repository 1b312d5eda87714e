/*
 * Adds an EditText that keeps the last TextWatcher passed to setTextWatcher so removeTextWatcher
 * can detach it without the caller holding a reference.
 */
package com.melriren.android.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class WatchingEditText extends EditText {

    private TextWatcher mTextWatcher;

    public WatchingEditText(Context context) {
        super(context);
    }

    public WatchingEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WatchingEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each call adds a listener but remembers only the newest. After two calls, removeTextWatcher
     * detaches only the second watcher, and the first stays attached.
     */
    public void setTextWatcher(TextWatcher textWatcher) {
        mTextWatcher = textWatcher;
        addTextChangedListener(mTextWatcher);
    }

    public void removeTextWatcher() {
        removeTextChangedListener(mTextWatcher);
    }
}
