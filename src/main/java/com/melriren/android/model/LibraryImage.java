/*
 * Maps one image record between Gson JSON, a database Cursor row and a ContentValues map used for
 * writing back. Each setter stores its field and also puts it into mValues under its column name,
 * so an object built from a cursor comes with a filled map. Objects built by Gson skip the setters
 * and keep an empty mValues until updateContentValues rebuilds it from the fields. listFromCursor
 * walks a whole cursor and builds one instance per row.
 */
package com.melriren.android.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class LibraryImage {
    private transient long mRowId;
    @SerializedName("id")
    private long mId;
    @SerializedName("type")
    private String mType;
    @SerializedName("filename")
    private String mFilename;
    @SerializedName("url")
    private String mUrl;

    public LibraryImage() {
    }

    /**
     * Reads only columns that exist and pass the filter. With fromJoin, every column name gets the
     * "libraryimage_" prefix, and fieldKey must then hold prefixed names: in a join,
     * "libraryimage_url" selects the url and "url" does not match.
     */
    public LibraryImage(Cursor cursor, boolean fromJoin, Set<String> fieldKey) {
        String prepend = "";

        if (fromJoin) {
            prepend = "libraryimage_";
        }

        if (shouldSet(cursor, fieldKey, prepend + "_id")) {
            setRowId(cursor.getLong(cursor.getColumnIndex(prepend + "_id")));
        }

        if (shouldSet(cursor, fieldKey, prepend + "id")) {
            setId(cursor.getLong(cursor.getColumnIndex(prepend + "id")));
        }

        if (shouldSet(cursor, fieldKey, prepend + "type")) {
            setType(cursor.getString(cursor.getColumnIndex(prepend + "type")));
        }

        if (shouldSet(cursor, fieldKey, prepend + "filename")) {
            setFilename(cursor.getString(cursor.getColumnIndex(prepend + "filename")));
        }

        if (shouldSet(cursor, fieldKey, prepend + "url")) {
            setUrl(cursor.getString(cursor.getColumnIndex(prepend + "url")));
        }
    }

    public LibraryImage(Cursor cursor) {
        this(cursor, false, null);
    }

    public LibraryImage(Cursor cursor, Set<String> fieldKey) {
        this(cursor, false, fieldKey);
    }

    /**
     * True only when the cursor has the column (getColumnIndex is not -1) and fieldKey is either
     * null or contains the key; a null fieldKey accepts every column that is present.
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

    /**
     * This initializer runs before any constructor body even though it is declared below the
     * constructors, so the setter calls in the cursor constructor have a map to fill; transient
     * keeps the map out of Gson.
     */
    private transient ContentValues mValues = new ContentValues();

    public final void setRowId(long rowId) {
        mRowId = rowId;
        mValues.put("_id", rowId);
    }

    public final void setId(long id) {
        mId = id;
        mValues.put("id", id);
    }

    public final void setType(String type) {
        mType = type;
        mValues.put("type", type);
    }

    public final void setFilename(String filename) {
        mFilename = filename;
        mValues.put("filename", filename);
    }

    public final void setUrl(String url) {
        mUrl = url;
        mValues.put("url", url);
    }

    public long getRowId() {
        return mRowId;
    }

    public long getId() {
        return mId;
    }

    public String getType() {
        return mType;
    }

    public String getFilename() {
        return mFilename;
    }

    public String getUrl() {
        return mUrl;
    }

    public void updateContentValues() {
        updateContentValues(null);
    }

    /**
     * Starts a fresh map, so stale entries disappear and "_id" is not re-added. This fieldKey
     * takes unprefixed names. The long id is written whenever it is selected, but null strings are
     * skipped rather than stored as null.
     */
    public void updateContentValues(Set<String> fieldKey) {
        mValues = new ContentValues();

        if (fieldKey == null || fieldKey.contains("id"))
            setId(mId);

        if (fieldKey == null || fieldKey.contains("type"))
            if (mType != null)
                setType(mType);

        if (fieldKey == null || fieldKey.contains("filename"))
            if (mFilename != null)
                setFilename(mFilename);

        if (fieldKey == null || fieldKey.contains("url"))
            if (mUrl != null)
                setUrl(mUrl);

    }

    public ContentValues getContentValues() {
        return mValues;
    }

    /**
     * A null or empty cursor gives an empty list. The cursor ends up past its last row and is not
     * closed here, so the caller still owns it.
     */
    public static List<LibraryImage> listFromCursor(Cursor cursor, Set<String> fieldKey) {
        List<LibraryImage> list = new ArrayList<>();

        if (cursor != null && cursor.moveToFirst()) {
            do {
                list.add(new LibraryImage(cursor, fieldKey));
            } while (cursor.moveToNext());
        }

        return list;
    }

    public static List<LibraryImage> listFromCursor(Cursor cursor) {
        return listFromCursor(cursor, null);
    }
}
