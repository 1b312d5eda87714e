/*
 * Gson-mapped payload pairing an identity object with a string value under the keys "identity" and
 * "value"; the no-argument constructor lets Gson build it, while the two-argument one fills both
 * fields through the setters.
 */
package com.melriren.android.model;

import com.google.gson.annotations.SerializedName;

public class ClientSuccessEvent {
    @SerializedName("identity")
    private ClientSuccessIdentity mIdentity;
    @SerializedName("value")
    private String mValue;

    public ClientSuccessEvent() {
    }

    public ClientSuccessEvent(ClientSuccessIdentity identity, String value) {
        setIdentity(identity);
        setValue(value);
    }

    public final void setIdentity(ClientSuccessIdentity identity) {
        mIdentity = identity;
    }

    public final void setValue(String value) {
        mValue = value;
    }

    public ClientSuccessIdentity getIdentity() {
        return mIdentity;
    }

    public String getValue() {
        return mValue;
    }
}
