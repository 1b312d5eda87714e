/*
 * Reads the boolean "created" flag from a JSON reply; an absent key leaves it false.
 */
package com.melriren.android.model;

import com.google.gson.annotations.SerializedName;

public class ClientSuccessResponse {
    @SerializedName("created")
    private boolean mCreated;

    public final void setCreated(boolean created) {
        mCreated = created;
    }

    public boolean getCreated() {
        return mCreated;
    }
}
