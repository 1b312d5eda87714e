/*
 * Column names and SQL strings for the image type table. Unlike the image table, its id column is
 * TEXT here, and the insert binds id, type and displayname in order.
 */
package com.melriren.android.database.table;

public final class LibraryImageTypeTable {
    public static final String TABLE_NAME = "`libraryimagetype`";

    public static final String _ID = "_id";
    public static final String ID = "id";
    public static final String TYPE = "type";
    public static final String DISPLAYNAME = "displayname";

    /**
     * Selection string for the autoincrement _id, not the TEXT id column. Pass the row id as its
     * single argument.
     */
    public static final String WHERE_ID_EQUALS = _ID + "=?";

    public static final String[] ALL_COLUMNS = {
            _ID,
            ID,
            TYPE,
            DISPLAYNAME,
    };

    public static final String SQL_CREATE =
            "CREATE TABLE `libraryimagetype` (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "`id` TEXT, " +
            "`type` TEXT, " +
            "`displayname` TEXT)";

    public static final String SQL_DROP =
            "DROP TABLE IF EXISTS `libraryimagetype`";

    /**
     * Three placeholders, bound as id, type, displayname. The _id column is omitted so SQLite
     * generates it.
     */
    public static final String SQL_INSERT =
            "INSERT INTO `libraryimagetype` ( " +
            "`id`, `type`, `displayname` ) " +
            "VALUES ( ?, ?, ? )";

    private LibraryImageTypeTable() {

    }
}
