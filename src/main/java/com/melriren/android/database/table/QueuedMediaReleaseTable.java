/*
 * Column names and SQL strings for the queued-release table. It holds signatures, a video path,
 * photo paths and a send_sms value for each queued row.
 */
package com.melriren.android.database.table;

public final class QueuedMediaReleaseTable {
    public static final String TABLE_NAME = "`queuedmediarelease`";

    public static final String _ID = "_id";
    public static final String SIGNATURES = "signatures";
    /**
     * The helper's version 1 to 2 migration uses this name to add the column to existing tables.
     */
    public static final String VIDEO_PATH = "video_path";
    public static final String PHOTO_PATHS = "photo_paths";
    public static final String SEND_SMS = "send_sms";

    public static final String WHERE_ID_EQUALS = _ID + "=?";

    public static final String[] ALL_COLUMNS = {
            _ID,
            SIGNATURES,
            VIDEO_PATH,
            PHOTO_PATHS,
            SEND_SMS,
    };

    /**
     * SQL_CREATE already includes video_path, so fresh installs get the version 4 layout directly
     * and never run the ALTER.
     */
    public static final String SQL_CREATE = "CREATE TABLE `queuedmediarelease` (" +
                                            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                            "`signatures` TEXT, " +
                                            "`video_path` TEXT, " +
                                            "`photo_paths` TEXT, " +
                                            "`send_sms` INTEGER)";

    public static final String SQL_DROP = "DROP TABLE IF EXISTS `queuedmediarelease`";

    /**
     * Four placeholders, bound as signatures, video_path, photo_paths, send_sms. The _id column is
     * omitted so SQLite assigns it.
     */
    public static final String SQL_INSERT = "INSERT INTO `queuedmediarelease` ( " +
                                            "`signatures`, `video_path`, `photo_paths`, `send_sms` ) " +
                                            "VALUES ( ?, ?, ?, ? )";

    private QueuedMediaReleaseTable() {

    }
}
