/*
 * Opens the app's local SQLite database and keeps its schema in line with DATABASE_VERSION. A new
 * database gets the queued-release, release, image type, image and media tables from each table
 * class's SQL_CREATE string. On a version change, both upgrade and downgrade go through upgrade().
 * A newer stored version drops and recreates every table, losing all rows. An older one runs each
 * pending migration step in order.
 */
package com.melriren.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.melriren.android.database.table.LibraryImageTable;
import com.melriren.android.database.table.LibraryImageTypeTable;
import com.melriren.android.database.table.MediaReleaseTable;
import com.melriren.android.database.table.MediaTable;
import com.melriren.android.database.table.QueuedMediaReleaseTable;

public class MelrirenDatabase extends SQLiteOpenHelper {
    public static final String TAG = "MelrirenDatabase";

    public static final String DATABASE_NAME = "melriren.db";

    // DATABASE VERSION:
    // 1 to 2 - added video_path column to QueuedMediaRelease record
    // 2 to 3 - added library image type table
    // 3 to 4 - added media table
    public static final int DATABASE_VERSION = 4;

    private final Context mContext;

    public MelrirenDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Each statement runs inside the transaction the helper opens for onCreate, so a failing
        // CREATE leaves no partial schema behind.
        db.execSQL(QueuedMediaReleaseTable.SQL_CREATE);
        db.execSQL(MediaReleaseTable.SQL_CREATE);
        db.execSQL(LibraryImageTypeTable.SQL_CREATE);
        db.execSQL(LibraryImageTable.SQL_CREATE);
        db.execSQL(MediaTable.SQL_CREATE);

        initialize(db);
    }

    private void initialize(SQLiteDatabase db) {

    }

    @Override
    public final void onUpgrade(SQLiteDatabase db,
                                int oldVersion, int newVersion) {
        upgrade(db, oldVersion, newVersion);
    }

    @Override
    public final void onDowngrade(SQLiteDatabase db,
                                  int oldVersion, int newVersion) {
        // The framework's default onDowngrade throws, which blocks opening the database. Routing
        // downgrades into upgrade() lets them through by wiping the data.
        upgrade(db, oldVersion, newVersion);
    }

    /**
     * Every drop uses IF EXISTS, so tables that an older schema never had do not make this fail.
     */
    private void dropTablesAndCreate(SQLiteDatabase db) {
        db.execSQL(QueuedMediaReleaseTable.SQL_DROP);
        db.execSQL(MediaReleaseTable.SQL_DROP);
        db.execSQL(LibraryImageTypeTable.SQL_DROP);
        db.execSQL(LibraryImageTable.SQL_DROP);
        db.execSQL(MediaTable.SQL_DROP);

        // Recreates the full current schema after the drops, as for a fresh install.
        onCreate(db);
    }

    private void upgrade(SQLiteDatabase db,
                         int oldVersion, int newVersion) {
        Log.e(TAG, "Updating database from version " + oldVersion + " to " + newVersion +  ".");

        // Only a downgrade reaches this branch, for example stored version 4 opened by code at
        // version 3.
        if (newVersion < oldVersion) {
            dropTablesAndCreate(db);
            return;
        }

        // Each step falls through to the next so every later migration is applied too
        switch (oldVersion) {
            case 1:
                try {
                    // Databases at version 1 already have the queued-release table, so the column
                    // is added in place rather than by recreating the table, which keeps the
                    // queued rows.
                    db.execSQL("ALTER TABLE " +
                               QueuedMediaReleaseTable.TABLE_NAME + " " +
                               "ADD COLUMN " +
                               QueuedMediaReleaseTable.VIDEO_PATH +
                               " TEXT;");
                } catch (Exception e) {
                    Log.e(TAG, "Error upgrading from " + oldVersion + " to " + newVersion + ": " + e.getMessage());
                    return;
                }
            case 2:
                try {
                    db.execSQL(LibraryImageTypeTable.SQL_CREATE);
                } catch (Exception e) {
                    Log.e(TAG, "Error upgrading from " + oldVersion + " to " + newVersion + ": " + e.getMessage());
                    return;
                }
            case 3:
                try {
                    db.execSQL(MediaTable.SQL_CREATE);
                } catch (Exception e) {
                    Log.e(TAG, "Error upgrading from " + oldVersion + " to " + newVersion + ": " + e.getMessage());
                    return;
                }

        }


    }
}
