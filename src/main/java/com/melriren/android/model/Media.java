/*
 * Represents a media item with a type, a path and a date, and converts it between Gson JSON, a
 * Cursor row, a ContentValues map and a Parcel. Setters copy each field into mValues under its
 * column name and store the MediaType as its constant name. Equality and hashing depend only on
 * the path, so two items with the same path count as one in sets and maps, whatever their type or
 * date.
 */
package com.melriren.android.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.melriren.android.enums.MediaType;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class Media implements Parcelable {
    private transient long mRowId;
    @SerializedName("media_type")
    private MediaType mMediaType;
    @SerializedName("path")
    private String mPath;
    @SerializedName("date")
    private long mDate;

    public Media() {
    }

    /**
     * The "media_type" column must hold an exact MediaType constant name: Enum.valueOf throws
     * IllegalArgumentException for an unknown name and NullPointerException for a null one.
     */
    public Media(Cursor cursor, boolean fromJoin, Set<String> fieldKey) {
        String prepend = "";

        if (fromJoin) {
            prepend = "media_";
        }

        if (shouldSet(cursor, fieldKey, prepend + "_id")) {
            setRowId(cursor.getLong(cursor.getColumnIndex(prepend + "_id")));
        }

        if (shouldSet(cursor, fieldKey, prepend + "media_type")) {
            setMediaType(MediaType.valueOf(cursor.getString(cursor.getColumnIndex(prepend + "media_type"))));
        }

        if (shouldSet(cursor, fieldKey, prepend + "path")) {
            setPath(cursor.getString(cursor.getColumnIndex(prepend + "path")));
        }

        if (shouldSet(cursor, fieldKey, prepend + "date")) {
            setDate(cursor.getLong(cursor.getColumnIndex(prepend + "date")));
        }
    }

    /**
     * Mirrors writeToParcel field for field. A null type name is written when there is no type, so
     * it is checked before valueOf and the type then stays null. The row id bypasses setRowId, so
     * it is not added to mValues.
     */
    public Media(Parcel in) {
        mRowId = in.readLong();

        String mediaTypeName = in.readString();
        if (mediaTypeName != null)
            setMediaType(MediaType.valueOf(mediaTypeName));

        setPath(in.readString());
        setDate(in.readLong());
    }

    /**
     * Fills the fields through the setters, so mValues is ready at once; the row id stays 0 and
     * "_id" is not set.
     */
    public Media(MediaType mediaType, String path, long date) {
        setMediaType(mediaType);
        setPath(path);
        setDate(date);
    }

    public Media(Cursor cursor) {
        this(cursor, false, null);
    }

    public Media(Cursor cursor, Set<String> fieldKey) {
        this(cursor, false, fieldKey);
    }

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
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mRowId);
        // Writes the enum by its name, and the Parcel constructor maps it back with valueOf.
        dest.writeString(getMediaType() != null ? getMediaType().name() : null);
        dest.writeString(getPath());
        dest.writeLong(getDate());
    }

    private transient ContentValues mValues = new ContentValues();

    public final void setRowId(long rowId) {
        mRowId = rowId;
        mValues.put("_id", rowId);
    }

    public final void setMediaType(MediaType mediaType) {
        mMediaType = mediaType;
        mValues.put("media_type", mediaType != null ? mediaType.name() : null);
    }

    public final void setPath(String path) {
        mPath = path;
        mValues.put("path", path);
    }

    public final void setDate(long date) {
        mDate = date;
        mValues.put("date", date);
    }

    public long getRowId() {
        return mRowId;
    }

    public MediaType getMediaType() {
        return mMediaType;
    }

    public String getPath() {
        return mPath;
    }

    public long getDate() {
        return mDate;
    }

    public void updateContentValues() {
        updateContentValues(null);
    }

    /**
     * Rebuilds the map without "_id". The primitive date is written whenever it is selected, even
     * when it is 0, while a null type or path is skipped.
     */
    public void updateContentValues(Set<String> fieldKey) {
        mValues = new ContentValues();

        if (fieldKey == null || fieldKey.contains("media_type"))
            if (mMediaType != null)
                setMediaType(mMediaType);

        if (fieldKey == null || fieldKey.contains("path"))
            if (mPath != null)
                setPath(mPath);

        if (fieldKey == null || fieldKey.contains("date"))
            setDate(mDate);

    }

    public ContentValues getContentValues() {
        return mValues;
    }

    /**
     * A null or empty cursor yields an empty list; otherwise there is one Media per row, and the
     * cursor is left open for the caller.
     */
    public static List<Media> listFromCursor(Cursor cursor, Set<String> fieldKey) {
        List<Media> list = new ArrayList<>();

        if (cursor != null && cursor.moveToFirst()) {
            do {
                list.add(new Media(cursor, fieldKey));
            } while (cursor.moveToNext());
        }

        return list;
    }

    public static List<Media> listFromCursor(Cursor cursor) {
        return listFromCursor(cursor, null);
    }

    /**
     * Compares paths only, and TextUtils.equals treats two null paths as equal; so a Media with
     * path "/a" and date 1 equals one with path "/a" and date 2, even if their types differ.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = false;

        if (obj != null) {
            if (obj == this) {
                result = true;
            } else if (obj instanceof Media) {
                result = TextUtils.equals(((Media) obj).getPath(), mPath);
            }
        }

        return result;
    }

    @Override
    public int hashCode() {
        // Matches equals: equal paths give equal hashes, and a null path hashes to 0, just as two
        // null paths compare equal.
        return mPath != null ? mPath.hashCode() : 0;
    }

    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel in) {
            return new Media(in);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };
}
