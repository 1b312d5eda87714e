/*
 * Column names and SQL strings for the release table. Each row holds a release id, its creation
 * time in two text forms, the guardian's first and last names, and a PDF URL, all stored as TEXT.
 */
package com.melriren.android.database.table;

public final class MediaReleaseTable {
    public static final String TABLE_NAME = "`mediarelease`";

    public static final String _ID = "_id";
    public static final String MEDIA_RELEASE_ID = "media_release_id";
    public static final String WAIVER_PDF_URL = "waiver_pdf_url";
    public static final String CREATED = "created";
    public static final String CREATED_STRING = "created_string";
    public static final String GUARDIAN_FIRST_NAME = "guardian_first_name";
    public static final String GUARDIAN_LAST_NAME = "guardian_last_name";

    /**
     * Matches on the local autoincrement _id, not on media_release_id. Looking a release up by its
     * own id needs a separate selection.
     */
    public static final String WHERE_ID_EQUALS = _ID + "=?";

    /**
     * The order matches the CREATE statement, so a cursor from this projection has _id at index 0
     * and waiver_pdf_url at index 6.
     */
    public static final String[] ALL_COLUMNS = {
            _ID,
            MEDIA_RELEASE_ID,
            CREATED,
            CREATED_STRING,
            GUARDIAN_FIRST_NAME,
            GUARDIAN_LAST_NAME,
            WAIVER_PDF_URL,

    };

    /**
     * AUTOINCREMENT stops SQLite from reusing an _id after its row is deleted. Deleting the
     * highest row still gives the next insert a fresh, larger id.
     */
    public static final String SQL_CREATE = "CREATE TABLE `mediarelease` (" +
                                            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                            "`media_release_id` TEXT, " +
                                            "`created` TEXT, " +
                                            "`created_string` TEXT, " +
                                            "`guardian_first_name` TEXT, " +
                                            "`guardian_last_name` TEXT, " +
                                            "`waiver_pdf_url` TEXT)";

    public static final String SQL_DROP = "DROP TABLE IF EXISTS `mediarelease`";

    /**
     * Six placeholders, bound in this order: media_release_id, created, created_string,
     * guardian_first_name, guardian_last_name, waiver_pdf_url. The order differs from the field
     * declarations above, so bind by this list.
     */
    public static final String SQL_INSERT = "INSERT INTO `mediarelease` ( " +
                                            "`media_release_id`, `created`, `created_string`, " +
                                            "`guardian_first_name`, `guardian_last_name`, " +
                                            "`waiver_pdf_url` ) " +
                                            "VALUES ( ?, ?, ?, ?, ?, ? )";

    private MediaReleaseTable() {

    }
}
