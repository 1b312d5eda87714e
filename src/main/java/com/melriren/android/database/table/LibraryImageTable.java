/*
 * Column names and SQL strings for the image table, with a parameterised insert that binds id,
 * type, filename and url in that order.
 */
package com.melriren.android.database.table;

public final class LibraryImageTable {
    /**
     * The name includes its backticks, so it can be concatenated straight into raw SQL such as an
     * ALTER statement.
     */
    public static final String TABLE_NAME = "`libraryimage`";

    public static final String _ID = "_id";
    public static final String ID = "id";
    public static final String TYPE = "type";
    public static final String FILENAME = "filename";
    public static final String URL = "url";

    public static final String WHERE_ID_EQUALS = _ID + "=?";

    public static final String[] ALL_COLUMNS = {
            _ID,
            ID,
            TYPE,
            FILENAME,
            URL,
    };

    public static final String SQL_CREATE =
            "CREATE TABLE `libraryimage` (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "`id` LONG, " +
            "`type` TEXT, " +
            "`filename` TEXT, " +
            "`url` TEXT)";

    public static final String SQL_DROP =
            "DROP TABLE IF EXISTS `libraryimage`";

    /**
     * The _id column is left out so SQLite assigns it.
     */
    public static final String SQL_INSERT =
            "INSERT INTO `libraryimage` ( " +
            "`id`, `type`, `filename`, `url` ) " +
            "VALUES ( ?, ?, ?, ? )";

    private LibraryImageTable() {

    }
}
