package com.melriren.android;

import android.app.Application;

import com.melriren.android.utility.Px;

/**
 * Sets up what every screen needs before the first one opens.
 */
public class MelriRenApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Px.init(this);
    }
}
