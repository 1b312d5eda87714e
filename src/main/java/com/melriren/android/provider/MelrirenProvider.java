/*
 * Exposes five SQLite tables of the Melriren database to other components through a content URI
 * scheme. A single UriMatcher maps each table's directory URI and its numeric item URI to an int
 * code. getType, query, insert, update and delete each switch on that code to pick the table,
 * adding an _id condition for item URIs. Writes run inside a transaction on the writable database.
 * Changed URIs are then announced through the ContentResolver so cursors returned by query can
 * refresh.
 */
package com.melriren.android.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

import com.melriren.android.database.MelrirenDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Content provider exposing the tables of the Melriren database.
 */
public class MelrirenProvider extends ContentProvider {
	/**
	 * Log tag used by insert when it swallows an exception.
	 */
	public static final String TAG = "MelrirenProvider";

	/**
	 * Host part that every URI registered in URI_MATCHER must carry to match.
	 */
	public static final String AUTHORITY = "com.melriren.android.provider.melriren";
	public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

	/**
	 * Pseudo-column a caller may put in the ContentValues passed to insert; a true value makes
	 * insert use replaceOrThrow instead of insertOrThrow.
	 */
	public static final String SQL_INSERT_OR_REPLACE = "__sql_insert_or_replace__";

	/**
	 * Each nested holder supplies one string used both as the URI path segment and as the SQL
	 * table name, so the backticks appear in URIs and also quote the identifier in SQL.
	 */
	private static class QueuedMediaReleaseContent implements BaseColumns {
		public static final String CONTENT_PATH = "`queuedmediarelease`";
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.melriren.queuedmediarelease";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.melriren.queuedmediarelease";
	};
	/**
	 * Directory URI for this table; insert appends the new row id to it to build the URI it
	 * returns.
	 */
	public static final Uri QUEUEDMEDIARELEASE_CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, QueuedMediaReleaseContent.CONTENT_PATH);

	private static class MediaReleaseContent implements BaseColumns {
		public static final String CONTENT_PATH = "`mediarelease`";
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.melriren.mediarelease";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.melriren.mediarelease";
	};
	public static final Uri MEDIARELEASE_CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, MediaReleaseContent.CONTENT_PATH);

	private static class LibraryImageTypeContent implements BaseColumns {
		public static final String CONTENT_PATH = "`libraryimagetype`";
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.melriren.libraryimagetype";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.melriren.libraryimagetype";
	};
	public static final Uri LIBRARYIMAGETYPE_CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, LibraryImageTypeContent.CONTENT_PATH);

	private static class LibraryImageContent implements BaseColumns {
		public static final String CONTENT_PATH = "`libraryimage`";
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.melriren.libraryimage";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.melriren.libraryimage";
	};
	public static final Uri LIBRARYIMAGE_CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, LibraryImageContent.CONTENT_PATH);

	private static class MediaContent implements BaseColumns {
		public static final String CONTENT_PATH = "`media`";
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.melriren.media";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.melriren.media";
	};
	public static final Uri MEDIA_CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, MediaContent.CONTENT_PATH);

	/**
	 * Match codes come in directory/item pairs with distinct values; the switches in every method
	 * depend only on their being distinct, not on the numbers themselves.
	 */
	private static final int QUEUEDMEDIARELEASE_DIR = 26;
	private static final int QUEUEDMEDIARELEASE_ID = 27;
	private static final int MEDIARELEASE_DIR = 32;
	private static final int MEDIARELEASE_ID = 33;
	private static final int LIBRARYIMAGETYPE_DIR = 36;
	private static final int LIBRARYIMAGETYPE_ID = 37;
	private static final int LIBRARYIMAGE_DIR = 38;
	private static final int LIBRARYIMAGE_ID = 39;
	private static final int MEDIA_DIR = 40;
	private static final int MEDIA_ID = 41;

	/**
	 * Shared by all instances and filled once in the static block, so every method sees the same
	 * mapping.
	 */
	private static final UriMatcher URI_MATCHER;

	static {
		// Any URI not registered below yields NO_MATCH, which falls into the default branch of
		// every switch.
		URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
		URI_MATCHER.addURI(AUTHORITY,
				QueuedMediaReleaseContent.CONTENT_PATH, QUEUEDMEDIARELEASE_DIR);
		// The "#" wildcard matches only a numeric segment, so for item codes the last path segment
		// is always digits, which query and update rely on when concatenating it into SQL.
		URI_MATCHER.addURI(AUTHORITY, QueuedMediaReleaseContent.CONTENT_PATH
				+ "/#", QUEUEDMEDIARELEASE_ID);
		URI_MATCHER.addURI(AUTHORITY,
				MediaReleaseContent.CONTENT_PATH, MEDIARELEASE_DIR);
		URI_MATCHER.addURI(AUTHORITY, MediaReleaseContent.CONTENT_PATH
				+ "/#", MEDIARELEASE_ID);
		URI_MATCHER.addURI(AUTHORITY,
				LibraryImageTypeContent.CONTENT_PATH, LIBRARYIMAGETYPE_DIR);
		URI_MATCHER.addURI(AUTHORITY, LibraryImageTypeContent.CONTENT_PATH
				+ "/#", LIBRARYIMAGETYPE_ID);
		URI_MATCHER.addURI(AUTHORITY,
				LibraryImageContent.CONTENT_PATH, LIBRARYIMAGE_DIR);
		URI_MATCHER.addURI(AUTHORITY, LibraryImageContent.CONTENT_PATH
				+ "/#", LIBRARYIMAGE_ID);
		URI_MATCHER.addURI(AUTHORITY, MediaContent.CONTENT_PATH,
				MEDIA_DIR);
		URI_MATCHER.addURI(AUTHORITY,
				MediaContent.CONTENT_PATH + "/#",
				MEDIA_ID);
	}

	/**
	 * Set in onCreate, so every other method assumes onCreate has already run.
	 */
	private MelrirenDatabase mDatabase;

	/**
	 * Creating the helper is all the startup work; the database itself is opened later by
	 * getReadableDatabase or getWritableDatabase, and returning true reports a successful start.
	 */
	@Override
	public final boolean onCreate() {
		mDatabase = new MelrirenDatabase(getContext());

		return true;
	}

	/**
	 * Directory codes map to the dir MIME type and item codes to the item MIME type; an unmatched
	 * URI throws IllegalArgumentException.
	 */
	@Override
	public final String getType(Uri uri) {
		switch (URI_MATCHER.match(uri)) {
		case QUEUEDMEDIARELEASE_DIR:
			return QueuedMediaReleaseContent.CONTENT_TYPE;
		case QUEUEDMEDIARELEASE_ID:
			return QueuedMediaReleaseContent.CONTENT_ITEM_TYPE;
		case MEDIARELEASE_DIR:
			return MediaReleaseContent.CONTENT_TYPE;
		case MEDIARELEASE_ID:
			return MediaReleaseContent.CONTENT_ITEM_TYPE;
		case LIBRARYIMAGETYPE_DIR:
			return LibraryImageTypeContent.CONTENT_TYPE;
		case LIBRARYIMAGETYPE_ID:
			return LibraryImageTypeContent.CONTENT_ITEM_TYPE;
		case LIBRARYIMAGE_DIR:
			return LibraryImageContent.CONTENT_TYPE;
		case LIBRARYIMAGE_ID:
			return LibraryImageContent.CONTENT_ITEM_TYPE;
		case MEDIA_DIR:
			return MediaContent.CONTENT_TYPE;
		case MEDIA_ID:
			return MediaContent.CONTENT_ITEM_TYPE;
		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
	}

	/**
	 * Restricts the query to the table chosen by the URI; for item URIs it also adds an _id
	 * condition that is ANDed with any caller selection.
	 */
	@Override
	public final Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qbuilder = new SQLiteQueryBuilder();
		SQLiteDatabase db = mDatabase.getReadableDatabase();

		switch (URI_MATCHER.match(uri)) {
		case QUEUEDMEDIARELEASE_DIR: {
			qbuilder.setTables(QueuedMediaReleaseContent.CONTENT_PATH);
			break;
		}
		case QUEUEDMEDIARELEASE_ID: {
			qbuilder.setTables(QueuedMediaReleaseContent.CONTENT_PATH);
			// Safe to concatenate because the "#" pattern guarantees digits; for example
			// .../`media`/7 becomes the condition _id=7.
			qbuilder.appendWhere("_id=" + uri.getLastPathSegment());
			break;
		}
		case MEDIARELEASE_DIR: {
			qbuilder.setTables(MediaReleaseContent.CONTENT_PATH);
			break;
		}
		case MEDIARELEASE_ID: {
			qbuilder.setTables(MediaReleaseContent.CONTENT_PATH);
			qbuilder.appendWhere("_id=" + uri.getLastPathSegment());
			break;
		}
		case LIBRARYIMAGETYPE_DIR: {
			qbuilder.setTables(LibraryImageTypeContent.CONTENT_PATH);
			break;
		}
		case LIBRARYIMAGETYPE_ID: {
			qbuilder.setTables(LibraryImageTypeContent.CONTENT_PATH);
			qbuilder.appendWhere("_id=" + uri.getLastPathSegment());
			break;
		}
		case LIBRARYIMAGE_DIR: {
			qbuilder.setTables(LibraryImageContent.CONTENT_PATH);
			break;
		}
		case LIBRARYIMAGE_ID: {
			qbuilder.setTables(LibraryImageContent.CONTENT_PATH);
			qbuilder.appendWhere("_id=" + uri.getLastPathSegment());
			break;
		}
		case MEDIA_DIR: {
			qbuilder.setTables(MediaContent.CONTENT_PATH);
			break;
		}
		case MEDIA_ID: {
			qbuilder.setTables(MediaContent.CONTENT_PATH);
			qbuilder.appendWhere("_id=" + uri.getLastPathSegment());
			break;
		}

		default:
			throw new IllegalArgumentException("Unsupported URI:" + uri);
		}

		// Grouping and having are passed as null, so only projection, selection, arguments and
		// sort order come from the caller.
		Cursor c = qbuilder.query(db, projection, selection, selectionArgs,
			null, null, sortOrder);
		// Registers the cursor to be notified for the requested URI, tying it to the notifyChange
		// calls made by insert, update and delete.
		c.setNotificationUri(getContext().getContentResolver(), uri);

		return c;
	}

	/**
	 * Returns the URI of the new row, or null when anything inside the try fails, including an
	 * unsupported URI, because the catch logs the exception and does not rethrow it.
	 */
	@Override
	public final Uri insert(Uri uri, ContentValues values) {
		Uri ret = null;
		SQLiteDatabase db = mDatabase
				.getWritableDatabase();
		boolean isReplace = false;

		// The flag is read and then removed from the caller's ContentValues so it is not written
		// as a column.
		if (values.containsKey(SQL_INSERT_OR_REPLACE)) {
			isReplace = values.getAsBoolean(SQL_INSERT_OR_REPLACE);
			values.remove(SQL_INSERT_OR_REPLACE);
		}

		// The item code is handled like the directory code, so the id in an item URI is ignored
		// and the database assigns or replaces the row id.
		try {
			db.beginTransaction();

			switch (URI_MATCHER.match(uri)) {
			case QUEUEDMEDIARELEASE_DIR:
			case QUEUEDMEDIARELEASE_ID:
				long queuedmediareleaseId;
				if (isReplace) {
					// replaceOrThrow deletes any row that conflicts on a unique constraint and
					// inserts the new one, which can give the row a new id.
					queuedmediareleaseId = db.replaceOrThrow(
							QueuedMediaReleaseContent.CONTENT_PATH,
							null, values);
				} else {
					queuedmediareleaseId = db.insertOrThrow(QueuedMediaReleaseContent.CONTENT_PATH,
							null, values);
				}

				// With insert id 12 this yields .../`queuedmediarelease`/12, which is both
				// returned and announced as changed.
				ret = ContentUris.withAppendedId(QUEUEDMEDIARELEASE_CONTENT_URI,
						queuedmediareleaseId);
				getContext().getContentResolver().notifyChange(ret, null);

				break;
			case MEDIARELEASE_DIR:
			case MEDIARELEASE_ID:
				long mediareleaseId;
				if (isReplace) {
					mediareleaseId = db.replaceOrThrow(
							MediaReleaseContent.CONTENT_PATH,
							null, values);
				} else {
					mediareleaseId = db.insertOrThrow(MediaReleaseContent.CONTENT_PATH,
							null, values);
				}

				ret = ContentUris.withAppendedId(MEDIARELEASE_CONTENT_URI,
						mediareleaseId);
				getContext().getContentResolver().notifyChange(ret, null);

				break;
			case LIBRARYIMAGETYPE_DIR:
			case LIBRARYIMAGETYPE_ID:
				long libraryimagetypeId;
				if (isReplace) {
					libraryimagetypeId = db.replaceOrThrow(
							LibraryImageTypeContent.CONTENT_PATH,
							null, values);
				} else {
					libraryimagetypeId = db.insertOrThrow(LibraryImageTypeContent.CONTENT_PATH,
							null, values);
				}

				ret = ContentUris.withAppendedId(LIBRARYIMAGETYPE_CONTENT_URI,
						libraryimagetypeId);
				getContext().getContentResolver().notifyChange(ret, null);

				break;
			case LIBRARYIMAGE_DIR:
			case LIBRARYIMAGE_ID:
				long libraryimageId;
				if (isReplace) {
					libraryimageId = db.replaceOrThrow(
							LibraryImageContent.CONTENT_PATH,
							null, values);
				} else {
					libraryimageId = db.insertOrThrow(LibraryImageContent.CONTENT_PATH,
							null, values);
				}

				ret = ContentUris.withAppendedId(LIBRARYIMAGE_CONTENT_URI,
						libraryimageId);
				getContext().getContentResolver().notifyChange(ret, null);

				break;
			case MEDIA_DIR:
			case MEDIA_ID:
				long mediaId;
				if (isReplace) {
					mediaId = db.replaceOrThrow(
							MediaContent.CONTENT_PATH,
							null, values);
				} else {
					mediaId = db.insertOrThrow(MediaContent.CONTENT_PATH,
							null, values);
				}

				ret = ContentUris.withAppendedId(MEDIA_CONTENT_URI,
						mediaId);
				getContext().getContentResolver().notifyChange(ret, null);

				break;
			// This exception is caught just below, so insert reports an unknown URI by returning
			// null instead of throwing.
			default:
				throw new IllegalArgumentException("Unsupported URI:" + uri);
			}
		} catch (Exception ex) {
			// The failure is logged and then turned into a null return value.
			Log.e(TAG, ex.getMessage(), ex);
			ret = null;
		} finally {
			db.setTransactionSuccessful();
			db.endTransaction();
		}

		return ret;
	}

	/**
	 * Directory URIs use the caller's selection as given; item URIs combine the parsed id with it.
	 * Exceptions are not caught here, so they propagate to the caller.
	 */
	@Override
	public final int update(Uri uri, ContentValues values, String selection,
			String[] whereArgs) {
		int updatedCount = 0;

		android.database.sqlite.SQLiteDatabase db = mDatabase
				.getWritableDatabase();
		List<Uri> notifyUriList = new ArrayList<Uri>();

		try {
			db.beginTransaction();

			switch (URI_MATCHER.match(uri)) {
			case QUEUEDMEDIARELEASE_DIR:
				updatedCount = db.update(
						QueuedMediaReleaseContent.CONTENT_PATH,
						values, selection, whereArgs);
			break;
			case QUEUEDMEDIARELEASE_ID:
				// parseId reads the last path segment as a long; the "#" match ensures it is
				// numeric.
				long queuedmediareleaseId = ContentUris.parseId(uri);

				// Selection "title=?" on .../`mediarelease`/5 becomes "_id=5 AND (title=?)"; the
				// parentheses keep an OR in the caller's selection from escaping the id condition,
				// and whereArgs still bind to the caller's placeholders.
				updatedCount = db.update(
						QueuedMediaReleaseContent.CONTENT_PATH,
						values,
						QueuedMediaReleaseContent._ID + "=" + queuedmediareleaseId
								+ (TextUtils.isEmpty(selection) ? ""
										: (" AND (" + selection + ")")),
						whereArgs);				
			break;
			case MEDIARELEASE_DIR:
				updatedCount = db.update(
						MediaReleaseContent.CONTENT_PATH,
						values, selection, whereArgs);
			break;
			case MEDIARELEASE_ID:
				long mediareleaseId = ContentUris.parseId(uri);

				updatedCount = db.update(
						MediaReleaseContent.CONTENT_PATH,
						values,
						MediaReleaseContent._ID + "=" + mediareleaseId
								+ (TextUtils.isEmpty(selection) ? ""
										: (" AND (" + selection + ")")),
						whereArgs);				
			break;
			case LIBRARYIMAGETYPE_DIR:
				updatedCount = db.update(
						LibraryImageTypeContent.CONTENT_PATH,
						values, selection, whereArgs);
			break;
			case LIBRARYIMAGETYPE_ID:
				long libraryimagetypeId = ContentUris.parseId(uri);

				updatedCount = db.update(
						LibraryImageTypeContent.CONTENT_PATH,
						values,
						LibraryImageTypeContent._ID + "=" + libraryimagetypeId
								+ (TextUtils.isEmpty(selection) ? ""
										: (" AND (" + selection + ")")),
						whereArgs);				
			break;
			case LIBRARYIMAGE_DIR:
				updatedCount = db.update(
						LibraryImageContent.CONTENT_PATH,
						values, selection, whereArgs);
			break;
			case LIBRARYIMAGE_ID:
				long libraryimageId = ContentUris.parseId(uri);

				updatedCount = db.update(
						LibraryImageContent.CONTENT_PATH,
						values,
						LibraryImageContent._ID + "=" + libraryimageId
								+ (TextUtils.isEmpty(selection) ? ""
										: (" AND (" + selection + ")")),
						whereArgs);				
			break;
			case MEDIA_DIR:
				updatedCount = db.update(
						MediaContent.CONTENT_PATH,
						values, selection, whereArgs);
			break;
			case MEDIA_ID:
				long mediaId = ContentUris.parseId(uri);

				updatedCount = db.update(
						MediaContent.CONTENT_PATH,
						values,
						MediaContent._ID + "=" + mediaId
								+ (TextUtils.isEmpty(selection) ? ""
										: (" AND (" + selection + ")")),
						whereArgs);				
			break;
			default:
				throw new IllegalArgumentException("Unsupported URI:" + uri);
			}
			
		} finally {
			db.setTransactionSuccessful();
			db.endTransaction();
		}

		// Observers are told about the change only when at least one row was actually updated.
		if (updatedCount > 0) {
			getContext().getContentResolver().notifyChange(uri, null);

			// This list is never filled in the code shown, so only the request URI is notified.
			for (Uri notifyUri : notifyUriList) {
				getContext().getContentResolver().notifyChange(notifyUri, null);
			}
		}

		return updatedCount;
	}

	/**
	 * Directory URIs delete whatever matches the caller's selection, so a null selection removes
	 * every row of the table. Item URIs delete by id alone.
	 */
	@Override
	public final int delete(Uri uri, String selection, String[] whereArgs) {
		int deletedCount = 0;

		android.database.sqlite.SQLiteDatabase db = mDatabase
				.getWritableDatabase();
		List<Uri> notifyUriList = new ArrayList<Uri>();

		try {
			db.beginTransaction();

			switch (URI_MATCHER.match(uri)) {
			case QUEUEDMEDIARELEASE_DIR:
				deletedCount = db.delete(
						QueuedMediaReleaseContent.CONTENT_PATH,
						selection, whereArgs);

				break;
			case QUEUEDMEDIARELEASE_ID:
				// For item URIs the caller's selection and whereArgs are ignored; the id is bound
				// as a parameter instead of being concatenated.
				deletedCount = db
				.delete(QueuedMediaReleaseContent.CONTENT_PATH,
						QueuedMediaReleaseContent._ID + "=?",
					new String[] { uri.getLastPathSegment() });
				
				break;
			case MEDIARELEASE_DIR:
				deletedCount = db.delete(
						MediaReleaseContent.CONTENT_PATH,
						selection, whereArgs);

				break;
			case MEDIARELEASE_ID:
				deletedCount = db
				.delete(MediaReleaseContent.CONTENT_PATH,
						MediaReleaseContent._ID + "=?",
					new String[] { uri.getLastPathSegment() });
				
				break;
			case LIBRARYIMAGETYPE_DIR:
				deletedCount = db.delete(
						LibraryImageTypeContent.CONTENT_PATH,
						selection, whereArgs);

				break;
			case LIBRARYIMAGETYPE_ID:
				deletedCount = db
				.delete(LibraryImageTypeContent.CONTENT_PATH,
						LibraryImageTypeContent._ID + "=?",
					new String[] { uri.getLastPathSegment() });
				
				break;
			case LIBRARYIMAGE_DIR:
				deletedCount = db.delete(
						LibraryImageContent.CONTENT_PATH,
						selection, whereArgs);

				break;
			case LIBRARYIMAGE_ID:
				deletedCount = db
				.delete(LibraryImageContent.CONTENT_PATH,
						LibraryImageContent._ID + "=?",
					new String[] { uri.getLastPathSegment() });
				
				break;
			case MEDIA_DIR:
				deletedCount = db.delete(
						MediaContent.CONTENT_PATH,
						selection, whereArgs);

				break;
			case MEDIA_ID:
				deletedCount = db
				.delete(MediaContent.CONTENT_PATH,
						MediaContent._ID + "=?",
					new String[] { uri.getLastPathSegment() });
				
				break;
			default:
				// Thrown inside the try; unlike in insert there is no catch, so delete propagates
				// it to the caller after the finally block ends the transaction.
				throw new IllegalArgumentException("Unsupported URI:" + uri);
			}
		} finally {
			db.setTransactionSuccessful();
			db.endTransaction();
		}

		// Notification uses the request URI as given, so a directory delete notifies the directory
		// URI and an item delete notifies that item's URI.
		if (deletedCount > 0) {
			getContext().getContentResolver().notifyChange(uri, null);

			for (Uri notifyUri : notifyUriList) {
				getContext().getContentResolver().notifyChange(notifyUri, null);
			}
		}

		return deletedCount;
	}
}
