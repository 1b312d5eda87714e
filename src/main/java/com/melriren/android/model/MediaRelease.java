/*
 * Holds one media release record (release id, creation values, guardian names and a waiver PDF
 * URL) and moves it between Gson JSON, a Cursor row and a ContentValues map. Every field except
 * the row id is a String, and each setter also writes its value into mValues under the same name
 * as its JSON key. When the row comes from a join, cursor reads use the "mediarelease_" prefix.
 * Gson-built objects, such as those in MediaReleasesResponse, have an empty mValues until
 * updateContentValues runs.
 */
package com.melriren.android.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MediaRelease {
    /**
     * Local row key only; because it is transient, it never appears in the JSON, and
     * updateContentValues does not restore it.
     */
    private transient long mRowId;
    @SerializedName("media_release_id")
    private String mMediaReleaseId;
    @SerializedName("created")
    private String mCreated;
    @SerializedName("created_string")
    private String mCreatedString;
    @SerializedName("guardian_first_name")
    private String mGuardianFirstName;
    @SerializedName("guardian_last_name")
    private String mGuardianLastName;
    @SerializedName("waiver_pdf_url")
    private String mWaiverPdfUrl;

    public MediaRelease() {
    }

    /**
     * Each column is read only if it is present and accepted by fieldKey, so a query that selects
     * only "guardian_first_name" leaves every other field null. For a join, fieldKey must hold
     * prefixed names such as "mediarelease_created".
     */
    public MediaRelease(Cursor cursor, boolean fromJoin, Set<String> fieldKey) {
        String prepend = "";

        if (fromJoin) {
            prepend = "mediarelease_";
        }

        if (shouldSet(cursor, fieldKey, prepend + "_id")) {
            setRowId(cursor.getLong(cursor.getColumnIndex(prepend + "_id")));
        }

        if (shouldSet(cursor, fieldKey, prepend + "media_release_id")) {
            setMediaReleaseId(cursor.getString(cursor.getColumnIndex(prepend + "media_release_id")));
        }

        if (shouldSet(cursor, fieldKey, prepend + "created")) {
            setCreated(cursor.getString(cursor.getColumnIndex(prepend + "created")));
        }

        if (shouldSet(cursor, fieldKey, prepend + "created_string")) {
            setCreatedString(cursor.getString(cursor.getColumnIndex(prepend + "created_string")));
        }

        if (shouldSet(cursor, fieldKey, prepend + "guardian_first_name")) {
            setGuardianFirstName(cursor.getString(cursor.getColumnIndex(prepend + "guardian_first_name")));
        }

        if (shouldSet(cursor, fieldKey, prepend + "guardian_last_name")) {
            setGuardianLastName(cursor.getString(cursor.getColumnIndex(prepend + "guardian_last_name")));
        }

        if (shouldSet(cursor, fieldKey, prepend + "waiver_pdf_url")) {
            setWaiverPdfUrl(cursor.getString(cursor.getColumnIndex(prepend + "waiver_pdf_url")));
        }
    }

    /**
     * Reads every present, unprefixed column.
     */
    public MediaRelease(Cursor cursor) {
        this(cursor, false, null);
    }

    public MediaRelease(Cursor cursor, Set<String> fieldKey) {
        this(cursor, false, fieldKey);
    }

    /**
     * A column missing from the cursor makes getColumnIndex return -1, and it is then skipped
     * instead of failing the read.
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
     * Every setter writes into this map; field initializers run before the constructor body, so
     * the cursor constructor can use it despite where it is declared.
     */
    private transient ContentValues mValues = new ContentValues();

    public final void setRowId(long rowId) {
        mRowId = rowId;
        mValues.put("_id", rowId);
    }

    public final void setMediaReleaseId(String mediaReleaseId) {
        mMediaReleaseId = mediaReleaseId;
        mValues.put("media_release_id", mediaReleaseId);
    }

    public final void setCreated(String created) {
        mCreated = created;
        mValues.put("created", created);
    }

    public final void setCreatedString(String createdString) {
        mCreatedString = createdString;
        mValues.put("created_string", createdString);
    }

    public final void setGuardianFirstName(String guardianFirstName) {
        mGuardianFirstName = guardianFirstName;
        mValues.put("guardian_first_name", guardianFirstName);
    }

    public final void setGuardianLastName(String guardianLastName) {
        mGuardianLastName = guardianLastName;
        mValues.put("guardian_last_name", guardianLastName);
    }

    public final void setWaiverPdfUrl(String waiverPdfUrl) {
        mWaiverPdfUrl = waiverPdfUrl;
        mValues.put("waiver_pdf_url", waiverPdfUrl);
    }

    public long getRowId() {
        return mRowId;
    }

    public String getMediaReleaseId() {
        return mMediaReleaseId;
    }

    public String getCreated() {
        return mCreated;
    }

    public String getCreatedString() {
        return mCreatedString;
    }

    public String getGuardianFirstName() {
        return mGuardianFirstName;
    }

    public String getGuardianLastName() {
        return mGuardianLastName;
    }

    public String getWaiverPdfUrl() {
        return mWaiverPdfUrl;
    }

    public void updateContentValues() {
        updateContentValues(null);
    }

    /**
     * Replaces the map rather than clearing it, then adds back each selected non-null field. This
     * fieldKey takes unprefixed names: a set holding only "waiver_pdf_url" gives a map with at
     * most that one entry, and "_id" is never included.
     */
    public void updateContentValues(Set<String> fieldKey) {
        mValues = new ContentValues();

        if (fieldKey == null || fieldKey.contains("media_release_id"))
            if (mMediaReleaseId != null)
                setMediaReleaseId(mMediaReleaseId);

        if (fieldKey == null || fieldKey.contains("created"))
            if (mCreated != null)
                setCreated(mCreated);

        if (fieldKey == null || fieldKey.contains("created_string"))
            if (mCreatedString != null)
                setCreatedString(mCreatedString);

        if (fieldKey == null || fieldKey.contains("guardian_first_name"))
            if (mGuardianFirstName != null)
                setGuardianFirstName(mGuardianFirstName);

        if (fieldKey == null || fieldKey.contains("guardian_last_name"))
            if (mGuardianLastName != null)
                setGuardianLastName(mGuardianLastName);

        if (fieldKey == null || fieldKey.contains("waiver_pdf_url"))
            if (mWaiverPdfUrl != null)
                setWaiverPdfUrl(mWaiverPdfUrl);

    }

    public ContentValues getContentValues() {
        return mValues;
    }

    /**
     * Iterates from the first row to the end and builds each entry with the same fieldKey filter;
     * a null or empty cursor gives an empty list, and the cursor is not closed.
     */
    public static List<MediaRelease> listFromCursor(Cursor cursor, Set<String> fieldKey) {
        List<MediaRelease> list = new ArrayList<>();

        if (cursor != null && cursor.moveToFirst()) {
            do {
                list.add(new MediaRelease(cursor, fieldKey));
            } while (cursor.moveToNext());
        }

        return list;
    }

    public static List<MediaRelease> listFromCursor(Cursor cursor) {
        return listFromCursor(cursor, null);
    }
}
