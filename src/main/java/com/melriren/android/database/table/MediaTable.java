/*
 * Column names and SQL strings for the media table, which holds a type, a path and a date for each
 * row.
 */
package com.melriren.android.database.table;

public final class MediaTable {
    public static final String TABLE_NAME = "`media`";

    public static final String _ID = "_id";
    public static final String MEDIA_TYPE = "media_type";
    public static final String PATH = "path";
    public static final String DATE = "date";

    public static final String WHERE_ID_EQUALS = _ID + "=?";

    public static final String[] ALL_COLUMNS = {
            _ID,
            MEDIA_TYPE,
            PATH,
            DATE,
    };

    public static final String SQL_CREATE = "CREATE TABLE `media` (" +
                                            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                            "`media_type` TEXT, " +
                                            "`path` TEXT UNIQUE, " +
                                            "`date` LONG)";

    public static final String SQL_DROP = "DROP TABLE IF EXISTS `media`";

    /**
     * Binds media_type, path and date in that order.
     */
    public static final String SQL_INSERT = "INSERT INTO `media` ( " +
                                            "`media_type`, `path`, `date` ) " +
                                            "VALUES ( ?, ?, ? )";

    private MediaTable() {

    }
}
