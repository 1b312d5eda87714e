/*
 * Gson-mapped JSON reply with one logged_in flag, which reads false when the field is absent.
 */
package com.melriren.android.model;

import com.google.gson.annotations.SerializedName;

public class SessionResponse {

    @SerializedName(value = "logged_in")
    private boolean mLoggedIn;

    public final void setLoggedIn(boolean loggedIn) {
        this.mLoggedIn = loggedIn;
    }

    public boolean getLoggedIn() {
        return this.mLoggedIn;
    }
}
