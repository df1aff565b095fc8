/*
 * Defines the rss_items table that stores feed entries: its column names, the column sets queried
 * for blog and YouTube lists, and the SQL that creates it. H2LDatabaseHelper calls onCreate on a
 * new database and onUpgrade on a version change.
 */
package com.solrevan.How2Lead.database;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class RSSItemsTable {
    public static final String LOG_TAG = RSSItemsTable.class.getName();

    public static final String TABLE_NAME = "rss_items";
    /**
     * BaseColumns._ID supplies the _id name that Android cursor adapters require in every cursor
     * they show.
     */
    public static final String COLUMN_ID = BaseColumns._ID;
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_IMAGE = "image";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_DATE = "date";
    public static final String COLUMN_AUTHOR = "author";
    public static final String COLUMN_SOURCE = "source";
    public static final String COLUMN_URL = "url";
    public static final String[] ALL_COLUMNS = {COLUMN_ID, COLUMN_TITLE, COLUMN_DESCRIPTION, COLUMN_CONTENT, COLUMN_IMAGE, COLUMN_DATE, COLUMN_AUTHOR, COLUMN_SOURCE, COLUMN_URL};
    /**
     * Leaves out the source column; the YouTube set below also leaves out author.
     */
    public static final String[] BLOG_QUERY_COLUMNS = new String[] {COLUMN_ID, COLUMN_TITLE, COLUMN_DESCRIPTION, COLUMN_CONTENT, COLUMN_IMAGE, COLUMN_DATE, COLUMN_AUTHOR, COLUMN_URL};
    public static final String[] YOUTUBE_QUERY_COLUMNS = new String[] {COLUMN_ID, COLUMN_TITLE, COLUMN_DESCRIPTION, COLUMN_CONTENT, COLUMN_IMAGE, COLUMN_DATE, COLUMN_URL};

    /**
     * The image is the only nullable column, and a null image hides the row's picture in the list;
     * inserting null into any other column fails with a NOT NULL constraint error.
     */
    private static final String DATABASE_CREATE = "create table " + TABLE_NAME + "("
            + COLUMN_ID + " integer primary key autoincrement, "
            + COLUMN_TITLE + " text not null, "
            + COLUMN_DESCRIPTION + " text not null, "
            + COLUMN_CONTENT + " text not null, "
            + COLUMN_IMAGE + " blob, "
            + COLUMN_DATE + " text not null, "
            + COLUMN_AUTHOR + " text not null, "
            + COLUMN_SOURCE + " text not null, "
            + COLUMN_URL + " text not null"
            + ")";

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    /**
     * Ignores both version numbers: every upgrade drops the table if present and recreates it
     * empty.
     */
    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.v(LOG_TAG, "Upgrading database table " + TABLE_NAME + " from version " + oldVersion + " to " + newVersion + ", which will destroy all old data.");
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(database);
    }
}
