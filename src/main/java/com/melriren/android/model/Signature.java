/*
 * Describes one signer, with name, phone number, signature image path, guardian flag and list of
 * minors, and converts it both to JSON through Gson and to an Android Parcel. The Parcel
 * constructor must read values in exactly the order writeToParcel writes them: index, four
 * strings, guardian flag, then the minors count followed by each minor. A count of -1 stands for a
 * null minors list, so a null list and an empty list survive the round trip as different values.
 */
package com.melriren.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Signature implements Parcelable {

    @SerializedName(value = "index")
    private int mIndex;
    @SerializedName(value = "first_name")
    private String mFirstName;
    @SerializedName(value = "last_name")
    private String mLastName;
    @SerializedName(value = "phone_number")
    private String mPhoneNumber;
    @SerializedName(value = "signature_image_path")
    private String mSignatureImagePath;
    @SerializedName(value = "is_guardian")
    private boolean mIsGuardian;
    /**
     * Minor names as plain strings; the list may be null when the JSON omits it or when it was
     * parcelled as null.
     */
    @SerializedName(value = "minors")
    private List<String> mMinors;

    public Signature() { }

    public Signature(int index) {
        setIndex(index);
    }

    public Signature(Parcel in) {
        setIndex(in.readInt());
        setFirstName(in.readString());
        setLastName(in.readString());
        setPhoneNumber(in.readString());
        setSignatureImagePath(in.readString());
        // The guardian flag travels as an int, written as 1 or 0.
        setIsGuardian(in.readInt() == 1);

        int minorCount = in.readInt();
        // A count of -1 leaves mMinors null; a count of 0 gives an empty list.
        if (minorCount >= 0) {
            List<String> minors = new ArrayList<String>();
            for (int i = 0; i < minorCount; i++) {
                // Each minor was written with writeSerializable, so it is read back the same way
                // and cast to String.
                minors.add((String)in.readSerializable());
            }
            setMinors(minors);
        }
    }

    /**
     * Android uses this static CREATOR to rebuild Signature objects and arrays from a Parcel.
     */
    public static final Creator<Signature> CREATOR =
            new Creator<Signature>() {
                public Signature createFromParcel(Parcel in) {
                    return new Signature(in);
                }
                public Signature[] newArray(int size) {
                    return new Signature[size];
                }
            };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Any change to this write order must be mirrored in the Parcel constructor, or later
        // fields are read into the wrong members.
        parcel.writeInt(this.getIndex());
        parcel.writeString(this.getFirstName());
        parcel.writeString(this.getLastName());
        parcel.writeString(this.getPhoneNumber());
        parcel.writeString(this.getSignatureImagePath());
        parcel.writeInt(this.getIsGuardian() ? 1 : 0);

        if (this.getMinors() == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(this.getMinors().size());
            for (Serializable minor : this.getMinors()) {
                parcel.writeSerializable(minor);
            }
        }
    }

    public final void setIndex(int index) {
        this.mIndex = index;
    }

    public final void setFirstName(String firstName) {
        this.mFirstName = firstName;
    }

    public final void setLastName(String lastName) {
        this.mLastName = lastName;
    }

    public final void setPhoneNumber(String phoneNumber) {
        this.mPhoneNumber = phoneNumber;
    }

    public final void setSignatureImagePath(String signatureImagePath) {
        this.mSignatureImagePath = signatureImagePath;
    }

    public final void setIsGuardian(boolean isGuardian) {
        this.mIsGuardian = isGuardian;
    }

    public final void setMinors(List<String> minors) {
        this.mMinors = minors;
    }

    public int getIndex() {
        return this.mIndex;
    }

    public String getFirstName() {
        return this.mFirstName;
    }

    public String getLastName() {
        return this.mLastName;
    }

    public String getPhoneNumber() {
        return this.mPhoneNumber;
    }

    public String getSignatureImagePath() {
        return this.mSignatureImagePath;
    }

    public boolean getIsGuardian() {
        return this.mIsGuardian;
    }

    public List<String> getMinors() {
        return this.mMinors;
    }
}
