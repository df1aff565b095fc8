/*
 * Opens how2lead.db and hands schema work to the two table classes. onCreate builds both tables in
 * a fresh database, and onUpgrade, which runs when the stored version is below DATABASE_VERSION,
 * lets each table rebuild itself.
 */
package com.solrevan.How2Lead.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class H2LDatabaseHelper extends SQLiteOpenHelper {

    public static final String LOG_TAG = H2LDatabaseHelper.class.getName();

    // upgrading drops and recreates the tables, so old data is not kept
    public static final int DATABASE_VERSION = 7;
    public static final String DATABASE_NAME = "how2lead.db";

    @Override
    public void onCreate(SQLiteDatabase db) {
        RSSItemsTable.onCreate(db);
        TweetsTable.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        RSSItemsTable.onUpgrade(db, oldVersion, newVersion);
        TweetsTable.onUpgrade(db, oldVersion, newVersion);
    }

    public H2LDatabaseHelper(Context context) {
        // A null cursor factory means the default cursors are used.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
}
