/*
 * Represents one queued release record with its signatures, photo paths, video path and SMS flag,
 * and moves it between a database Cursor row, a ContentValues map and JSON. Each setter stores the
 * field and also puts the matching column into mValues, so getContentValues reflects every setter
 * call since the object was built or since updateContentValues last reset it. The signature and
 * photo-path lists are stored in their columns as JSON text, produced and parsed with the
 * per-instance Gson. Reading from a Cursor goes through shouldSet, so only columns that are both
 * present and requested are applied.
 */
package com.melriren.android.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class QueuedMediaRelease {

    /**
     * Transient, so Gson leaves the row id out of JSON; it is carried only through the _id column.
     */
    private transient long mRowId;
    @SerializedName(value = "signatures")
    private List<Signature> mSignatures;
    @SerializedName(value = "video_path")
    private String mVideoPath;
    @SerializedName(value = "photo_paths")
    private List<String> mPhotoPaths;
    @SerializedName(value = "send_sms")
    private boolean mSendSms;

    /**
     * Field initializers run before any constructor body, so mValues and mGson already exist when
     * the constructors call the setters.
     */
    private transient ContentValues mValues = new ContentValues();
    private transient Gson mGson = getGson();

    public QueuedMediaRelease() {}

    public QueuedMediaRelease(Cursor cursor, boolean prependTableName, Set<String> columnNames) {
        String prefix = "";
        if (prependTableName) {
            // The columns read are then "queuedmediarelease__id", "queuedmediarelease_video_path"
            // and so on.
            prefix = "queuedmediarelease_";
        }

        // With prependTableName true and a non-null columnNames, the set must hold the prefixed
        // name, for example "queuedmediarelease_video_path", or the column is skipped.
        if (shouldSet(cursor, columnNames, prefix + "_id")) {
            setRowId(cursor.getLong(cursor.getColumnIndex(prefix + "_id")));
        }

        if (shouldSet(cursor, columnNames, prefix + "signatures")) {
            setSignatures(mGson.<List<Signature>>fromJson(
                    cursor.getString(cursor.getColumnIndex(prefix + "signatures")),
                    new TypeToken<List<Signature>>(){}.getType()));
        }

        if (shouldSet(cursor, columnNames, prefix + "video_path")) {
            setVideoPath(cursor.getString(cursor.getColumnIndex(prefix + "video_path")));
        }

        if (shouldSet(cursor, columnNames, prefix + "photo_paths")) {
            setPhotoPaths(mGson.<List<String>>fromJson(
                    cursor.getString(cursor.getColumnIndex(prefix + "photo_paths")),
                    new TypeToken<List<String>>(){}.getType()));
        }

        // A NULL send_sms column reads as false; any non-zero integer reads as true and zero as
        // false.
        if (shouldSet(cursor, columnNames, prefix + "send_sms")) {
            setSendSms(!cursor.isNull(cursor.getColumnIndex(prefix + "send_sms")) &&
                    cursor.getInt(cursor.getColumnIndex(prefix + "send_sms")) != 0);
        }
    }

    public QueuedMediaRelease(List<Signature> signatures,
                              List<String> photoPaths,
                              String videoPath,
                              boolean sendSms) {
        setSignatures(signatures);
        setPhotoPaths(photoPaths);
        setVideoPath(videoPath);
        setSendSms(sendSms);
    }

    public QueuedMediaRelease(Cursor cursor) {
        // A null column set means every column the cursor has is read.
        this(cursor, false, null);
    }

    public QueuedMediaRelease(Cursor cursor, Set<String> columnNames) {
        this(cursor, false, columnNames);
    }

    private boolean shouldSet(Cursor cursor, Set<String> columnNames, String col) {
        // getColumnIndex returns -1 for a column the cursor lacks, so an absent column is never
        // read even if it is listed.
        return cursor.getColumnIndex(col) != -1 && (columnNames == null ||
                columnNames.contains(col));
    }

    public final void setRowId(long rowId) {
        this.mRowId = rowId;
        mValues.put("_id", rowId);
    }

    public final void setSignatures(List<Signature> signatures) {
        this.mSignatures = signatures;
        mValues.put("signatures", mGson.toJson(signatures));
    }

    public final void setVideoPath(String videoPath) {
        this.mVideoPath = videoPath;
        mValues.put("video_path", videoPath);
    }

    public final void setPhotoPaths(List<String> photoPaths) {
        this.mPhotoPaths = photoPaths;
        mValues.put("photo_paths", mGson.toJson(photoPaths));
    }

    public final void setSendSms(boolean sendSms) {
        this.mSendSms = sendSms;
        mValues.put("send_sms", sendSms);
    }

    public long getRowId() {
        return this.mRowId;
    }

    public List<Signature> getSignatures() {
        return this.mSignatures;
    }

    public String getVideoPath() {
        return this.mVideoPath;
    }

    public List<String> getPhotoPaths() {
        return this.mPhotoPaths;
    }

    public boolean getSendSms() {
        return this.mSendSms;
    }

    public void updateContentValues() {
        this.updateContentValues(null);
    }

    /**
     * Rebuilds mValues from scratch by replaying the setters for the selected columns. A null
     * signature list, video path or photo list is left out rather than written, send_sms is always
     * written when selected, and _id is never re-added. For example, columnNames {"video_path"}
     * with a set video path yields a map holding only video_path.
     */
    public void updateContentValues(Set<String> columnNames) {
        mValues = new ContentValues();

        if ((columnNames == null || columnNames.contains("signatures")) && mSignatures != null) {
            setSignatures(mSignatures);
        }

        if ((columnNames == null || columnNames.contains("video_path")) && mVideoPath != null) {
            setVideoPath(mVideoPath);
        }

        if ((columnNames == null || columnNames.contains("photo_paths")) && mPhotoPaths != null) {
            setPhotoPaths(mPhotoPaths);
        }

        if (columnNames == null || columnNames.contains("send_sms")) {
            setSendSms(mSendSms);
        }
    }

    public ContentValues getContentValues() {
        return this.mValues;
    }

    public static List<QueuedMediaRelease> listFromCursor(Cursor cursor, Set<String> columnNames) {
        List<QueuedMediaRelease> queuedMediaReleases = new ArrayList<QueuedMediaRelease>();

        // A null or empty cursor gives an empty list; otherwise one object is built per row
        // starting from the first, and the cursor is left past the last row.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                queuedMediaReleases.add(new QueuedMediaRelease(cursor, columnNames));
            } while (cursor.moveToNext());
        }

        return queuedMediaReleases;
    }

    public static List<QueuedMediaRelease> listFromCursor(Cursor cursor) {
        return listFromCursor(cursor, null);
    }

    private Gson getGson() {
        return new Gson();
    }
}
