/*
 * Defines the tweets table: its column names, the full column set and its CREATE statement, with
 * onCreate and a drop-and-recreate onUpgrade, both called from H2LDatabaseHelper.
 */
package com.solrevan.How2Lead.database;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Log;

public class TweetsTable {
    public static final String LOG_TAG = TweetsTable.class.getName();

    public static final String TABLE_NAME = "tweets";
    public static final String COLUMN_ID = BaseColumns._ID;
    /**
     * The Twitter ID is stored as text, and no unique constraint is declared on it, so the table
     * does not reject a repeated tweet.
     */
    public static final String COLUMN_TWITTER_ID = "twitter_id";
    public static final String COLUMN_TEXT = "text";
    public static final String COLUMN_DATE = "date";
    public static final String COLUMN_USER_SCREEN_NAME = "user_screen_name";
    public static final String[] ALL_COLUMNS = {COLUMN_ID, COLUMN_TWITTER_ID, COLUMN_TEXT, COLUMN_DATE, COLUMN_USER_SCREEN_NAME};

    /**
     * Every column besides _id is NOT NULL, so an insert missing any of them fails.
     */
    private static final String DATABASE_CREATE = "create table " + TABLE_NAME + "("
            + COLUMN_ID + " integer primary key autoincrement, "
            + COLUMN_TWITTER_ID + " text not null, "
            + COLUMN_TEXT + " text not null, "
            + COLUMN_DATE + " text not null, "
            + COLUMN_USER_SCREEN_NAME + " text not null"
            + ")";

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    /**
     * Always destroys the stored tweets, whatever versions are passed.
     */
    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.v(LOG_TAG, "Upgrading database table " + TABLE_NAME + " from version " + oldVersion + " to " + newVersion + ", which will destroy all old data.");
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(database);
    }
}
