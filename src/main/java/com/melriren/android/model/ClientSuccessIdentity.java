/*
 * Gson-mapped identity nesting an organization and a user under the keys "organization" and
 * "user"; ClientSuccessEvent carries it as its "identity".
 */
package com.melriren.android.model;

import com.google.gson.annotations.SerializedName;

public class ClientSuccessIdentity {
    @SerializedName("organization")
    private ClientSuccessOrganization mOrganization;
    @SerializedName("user")
    private ClientSuccessUser mUser;

    public ClientSuccessIdentity() {
    }

    /**
     * Nothing is validated: a null argument is stored as is, and by default Gson leaves null
     * fields out of the JSON it writes.
     */
    public ClientSuccessIdentity(ClientSuccessOrganization organization, ClientSuccessUser user) {
        setOrganization(organization);
        setUser(user);
    }

    public final void setOrganization(ClientSuccessOrganization organization) {
        mOrganization = organization;
    }

    public final void setUser(ClientSuccessUser user) {
        mUser = user;
    }

    public ClientSuccessOrganization getOrganization() {
        return mOrganization;
    }

    public ClientSuccessUser getUser() {
        return mUser;
    }
}
