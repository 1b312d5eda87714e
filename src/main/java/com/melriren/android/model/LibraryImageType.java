/*
 * Carries an image type record between Gson JSON, a Cursor row, a ContentValues map and an Android
 * Parcel. Setters copy every field into mValues under its column name, so objects built from a
 * cursor or a parcel arrive with a filled map, while Gson-built ones need updateContentValues
 * first. When the row comes from a join, columns are read with the "libraryimagetype_" prefix.
 */
package com.melriren.android.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class LibraryImageType implements Parcelable {
    private transient long mRowId;
    @SerializedName("id")
    private String mId;
    @SerializedName("type")
    private String mType;
    @SerializedName("displayName")
    private String mDisplayName;

    public LibraryImageType() {
    }

    /**
     * The column is "displayname" in lower case, while the JSON key is "displayName"; a fieldKey
     * filter must use "displayname", with the prefix added for joins.
     */
    public LibraryImageType(Cursor cursor, boolean fromJoin, Set<String> fieldKey) {
        String prepend = "";

        if (fromJoin) {
            prepend = "libraryimagetype_";
        }

        if (shouldSet(cursor, fieldKey, prepend + "_id")) {
            setRowId(cursor.getLong(cursor.getColumnIndex(prepend + "_id")));
        }

        if (shouldSet(cursor, fieldKey, prepend + "id")) {
            setId(cursor.getString(cursor.getColumnIndex(prepend + "id")));
        }

        if (shouldSet(cursor, fieldKey, prepend + "type")) {
            setType(cursor.getString(cursor.getColumnIndex(prepend + "type")));
        }

        if (shouldSet(cursor, fieldKey, prepend + "displayname")) {
            setDisplayName(cursor.getString(cursor.getColumnIndex(prepend + "displayname")));
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes: row id, id, type, display name. Changing
     * one side without the other shifts every later value. The row id is assigned directly, so
     * "_id" does not go into mValues.
     */
    public LibraryImageType(Parcel in) {
        mRowId = in.readLong();
        setId(in.readString());
        setType(in.readString());
        setDisplayName(in.readString());
    }

    public LibraryImageType(Cursor cursor) {
        this(cursor, false, null);
    }

    public LibraryImageType(Cursor cursor, Set<String> fieldKey) {
        this(cursor, false, fieldKey);
    }

    /**
     * The column must exist in the cursor and, when fieldKey is given, must be listed in it.
     */
    private boolean shouldSet(Cursor cursor, Set<String> fieldKey, String key) {
        boolean val = true;

        if (cursor.getColumnIndex(key) == -1) {
            val = false;
        } else if (fieldKey != null && !fieldKey.contains(key)) {
            val = false;
        }

        return val;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no special objects such as file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mRowId);
        dest.writeString(getId());
        dest.writeString(getType());
        dest.writeString(getDisplayName());
    }

    private transient ContentValues mValues = new ContentValues();

    public final void setRowId(long rowId) {
        mRowId = rowId;
        mValues.put("_id", rowId);
    }

    public final void setId(String id) {
        mId = id;
        mValues.put("id", id);
    }

    public final void setType(String type) {
        mType = type;
        mValues.put("type", type);
    }

    public final void setDisplayName(String displayName) {
        mDisplayName = displayName;
        mValues.put("displayname", displayName);
    }

    public long getRowId() {
        return mRowId;
    }

    public String getId() {
        return mId;
    }

    public String getType() {
        return mType;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public void updateContentValues() {
        updateContentValues(null);
    }

    /**
     * Rebuilds the map from scratch. Every field is a String, so each is written only if it is
     * selected and non-null, and "_id" is left out.
     */
    public void updateContentValues(Set<String> fieldKey) {
        mValues = new ContentValues();

        if (fieldKey == null || fieldKey.contains("id"))
            if (mId != null)
                setId(mId);

        if (fieldKey == null || fieldKey.contains("type"))
            if (mType != null)
                setType(mType);

        if (fieldKey == null || fieldKey.contains("displayname"))
            if (mDisplayName != null)
                setDisplayName(mDisplayName);

    }

    public ContentValues getContentValues() {
        return mValues;
    }

    /**
     * Builds one instance per row, starting at the first row; a null or empty cursor yields an
     * empty list, and the cursor stays open.
     */
    public static List<LibraryImageType> listFromCursor(Cursor cursor, Set<String> fieldKey) {
        List<LibraryImageType> list = new ArrayList<>();

        if (cursor != null && cursor.moveToFirst()) {
            do {
                list.add(new LibraryImageType(cursor, fieldKey));
            } while (cursor.moveToNext());
        }

        return list;
    }

    public static List<LibraryImageType> listFromCursor(Cursor cursor) {
        return listFromCursor(cursor, null);
    }

    /**
     * Required by the Parcelable contract; createFromParcel hands off to the Parcel constructor,
     * so the read order is defined in one place.
     */
    public static final Creator<LibraryImageType> CREATOR = new Creator<LibraryImageType>() {
        @Override
        public LibraryImageType createFromParcel(Parcel in) {
            return new LibraryImageType(in);
        }

        @Override
        public LibraryImageType[] newArray(int size) {
            return new LibraryImageType[size];
        }
    };
}
