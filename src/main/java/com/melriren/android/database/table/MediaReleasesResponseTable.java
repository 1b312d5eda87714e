/*
 * Column names and SQL strings for a table with one TEXT column, media_releases, beside the
 * autoincrement _id.
 */
package com.melriren.android.database.table;

public final class MediaReleasesResponseTable {
    public static final String TABLE_NAME = "`mediareleasesresponse`";

    public static final String _ID = "_id";
    public static final String MEDIA_RELEASES = "media_releases";

    /**
     * Selection string for the _id column. Supply the row id as its only argument.
     */
    public static final String WHERE_ID_EQUALS = _ID + "=?";

    public static final String[] ALL_COLUMNS = {
            _ID,
            MEDIA_RELEASES,
    };

    public static final String SQL_CREATE = "CREATE TABLE `mediareleasesresponse` (" +
                                            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                            "`media_releases` TEXT)";

    public static final String SQL_DROP = "DROP TABLE IF EXISTS `mediareleasesresponse`";

    /**
     * One placeholder binds the media_releases text. The _id column is generated by SQLite.
     */
    public static final String SQL_INSERT = "INSERT INTO `mediareleasesresponse` ( " +
                                            "`media_releases` ) " +
                                            "VALUES ( ? )";

    private MediaReleasesResponseTable() {

    }
}
