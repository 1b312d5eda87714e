/*
 * Gson-mapped JSON reply carrying a single message string, which is null when the field is absent.
 */
package com.melriren.android.model;

import com.google.gson.annotations.SerializedName;

public class TwilioResponse {

    @SerializedName(value = "message")
    private String mMessage;

    public final void setMessage(String message) {
        this.mMessage = message;
    }

    public String getMessage() {
        return this.mMessage;
    }
}
