/*
 * Gson-mapped organization with an integer id and a name; if the JSON lacks "id", the field keeps
 * its default of 0, and a missing "name" stays null.
 */
package com.melriren.android.model;

import com.google.gson.annotations.SerializedName;

public class ClientSuccessOrganization {
    @SerializedName("id")
    private int mId;
    @SerializedName("name")
    private String mName;

    public ClientSuccessOrganization() {
    }

    public ClientSuccessOrganization(int id, String name) {
        setId(id);
        setName(name);
    }

    public final void setId(int id) {
        mId = id;
    }

    public final void setName(String name) {
        mName = name;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }
}
