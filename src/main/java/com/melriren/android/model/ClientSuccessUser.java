package com.melriren.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * The user part of a ClientSuccess identity.
 */
public class ClientSuccessUser {
    @SerializedName("id")
    private String mId;
    @SerializedName("username")
    private String mUsername;
    @SerializedName("email")
    private String mEmail;

    public ClientSuccessUser(String id, String username, String email) {
        mId = id;
        mUsername = username;
        mEmail = email;
    }
}
