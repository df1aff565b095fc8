/*
 * Checks that onUpgrade empties both tables and leaves them usable. A row goes into each through
 * the content provider, and onUpgrade runs from the previous version to the current one.
 * Afterwards both counts are 0, and a fresh rss_items insert counts 1.
 */
package com.solrevan.How2Lead.database;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.solrevan.How2Lead.contentprovider.H2LContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class H2LDatabaseHelperTest {

    private static int count(ContentResolver resolver, Uri uri) {
        // A null projection, selection and sort read every row, so the count is the table's size.
        Cursor cursor = resolver.query(uri, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void upgradeDropsAndRecreatesBothTables() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues tweet = new ContentValues();
        // Each column gets its own name as its value, so text is "text"; only the row counts are
        // checked.
        for (String column : new String[] {"twitter_id", "text", "date", "user_screen_name"}) {
            tweet.put(column, column);
        }
        resolver.insert(H2LContentProvider.TWEETS_CONTENT_URI, tweet);
        ContentValues item = new ContentValues();
        for (String column : new String[] {"title", "description", "content", "date", "author", "source", "url"}) {
            item.put(column, column);
        }
        resolver.insert(H2LContentProvider.RSS_ITEMS_CONTENT_URI, item);
        assertEquals(1, count(resolver, H2LContentProvider.TWEETS_CONTENT_URI));
        assertEquals(1, count(resolver, H2LContentProvider.RSS_ITEMS_CONTENT_URI));

        // The counts below go through the provider, so this helper must open the same database as
        // the provider's.
        H2LDatabaseHelper helper = new H2LDatabaseHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase database = helper.getWritableDatabase();
        // onUpgrade is called directly, without the stored version changing.
        helper.onUpgrade(database, H2LDatabaseHelper.DATABASE_VERSION - 1, H2LDatabaseHelper.DATABASE_VERSION);
        helper.close();

        assertEquals(0, count(resolver, H2LContentProvider.TWEETS_CONTENT_URI));
        assertEquals(0, count(resolver, H2LContentProvider.RSS_ITEMS_CONTENT_URI));
        resolver.insert(H2LContentProvider.RSS_ITEMS_CONTENT_URI, item);
        assertEquals(1, count(resolver, H2LContentProvider.RSS_ITEMS_CONTENT_URI));
    }
}
