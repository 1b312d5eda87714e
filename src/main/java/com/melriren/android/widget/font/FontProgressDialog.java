package com.melriren.android.widget.font;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

/**
 * By default if nothing mentioned it will continue with default font we set in {@link FontedView}
 */
public class FontProgressDialog extends ProgressDialog {

    public FontProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public FontProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title and message views exist only after super.onCreate builds the layout.
        super.onCreate(savedInstanceState);
        // A missing id gives null, which FontedView ignores; null attrs means regular.
        FontedView.setFont(findViewById(android.R.id.title), null);
        FontedView.setFont(findViewById(android.R.id.message), null);
    }
}
