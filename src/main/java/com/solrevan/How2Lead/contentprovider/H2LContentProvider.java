/*
 * Maps the two content URIs to their SQLite tables and runs query, insert and update there through
 * the one H2LDatabaseHelper made in onCreate. Writes call notifyChange on the URI they were given,
 * and query registers its cursor on the URI it was given, so a CursorLoader on a table reloads
 * after each insert or update there. Any URI but the two bare table URIs throws
 * IllegalArgumentException.
 */
package com.solrevan.How2Lead.contentprovider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.solrevan.How2Lead.database.H2LDatabaseHelper;
import com.solrevan.How2Lead.database.RSSItemsTable;
import com.solrevan.How2Lead.database.TweetsTable;

/**
 * Gives the feeds' rss_items and tweets tables to the refresh tasks and the lists' loaders
 */
public class H2LContentProvider extends ContentProvider {

    public static final String AUTHORITY = "com.solrevan.How2Lead.contentprovider";
    public static final Uri RSS_ITEMS_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + RSSItemsTable.TABLE_NAME);
    public static final Uri TWEETS_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TweetsTable.TABLE_NAME);

    private static final int RSS_ITEMS = 1;
    private static final int TWEETS = 2;
    /**
     * NO_MATCH is what match returns for an unregistered URI, and getTableName turns that into the
     * exception.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        // The paths are the bare table names, so a URI with an appended id, such as the one insert
        // returns, does not match.
        URI_MATCHER.addURI(AUTHORITY, RSSItemsTable.TABLE_NAME, RSS_ITEMS);
        URI_MATCHER.addURI(AUTHORITY, TweetsTable.TABLE_NAME, TWEETS);
    }

    private H2LDatabaseHelper databaseHelper;

    @Override
    public boolean onCreate() {
        databaseHelper = new H2LDatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = databaseHelper.getReadableDatabase().query(getTableName(uri), projection,
                selection, selectionArgs, null, null, sortOrder);
        // the list on screen reloads when a refresh task changes this table
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The new row id is appended to the URI returned; for example, row 7 of tweets gives the
        // tweets URI ending in /7.
        long id = databaseHelper.getWritableDatabase().insert(getTableName(uri), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = databaseHelper.getWritableDatabase().update(getTableName(uri), values, selection, selectionArgs);
        // Observers are notified even when no row matched and count is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Feed items are not deleted");
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is given for any URI.
        return null;
    }

    private String getTableName(Uri uri) {
        switch (URI_MATCHER.match(uri)) {
            case RSS_ITEMS :
                return RSSItemsTable.TABLE_NAME;
            case TWEETS :
                return TweetsTable.TABLE_NAME;
            default :
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }
}
