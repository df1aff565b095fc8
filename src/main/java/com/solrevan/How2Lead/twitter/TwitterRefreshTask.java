/*
 * Runs off the main thread. doInBackground downloads the first URL's whole body as UTF-8 JSON and,
 * for each tweet, asks the content provider for a row with its id_str, inserting id, text,
 * converted date and screen name only when none exists. Each insert notifies the tweets URI, so an
 * open list reloads. An IOException or JSONException is logged and ends the run, and tweets
 * inserted before it stay.
 */
package com.solrevan.How2Lead.twitter;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import com.solrevan.How2Lead.DateUtils;
import com.solrevan.How2Lead.contentprovider.H2LContentProvider;
import com.solrevan.How2Lead.database.TweetsTable;

import java.io.IOException;
import java.net.URL;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the account's timeline JSON and stores each tweet that is not stored yet
 */
public class TwitterRefreshTask extends AsyncTask<URL,Void,Void> {

    public static final String LOG_TAG = TwitterRefreshTask.class.getName();

    private ContentResolver contentResolver;

    public TwitterRefreshTask(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    protected Void doInBackground(URL... params) {
        try {
            // Only params[0] is read; any further URLs are ignored.
            JSONArray tweets = new JSONArray(IOUtils.toString(params[0], "UTF-8"));
            for (int i = 0; i < tweets.length(); i++) {
                JSONObject tweet = tweets.getJSONObject(i);
                // The same string is both the lookup key and the stored id, so a second run over
                // the same timeline finds every tweet and inserts nothing.
                String[] selectionArgs = {tweet.getString("id_str")};
                Cursor cursor = contentResolver.query(H2LContentProvider.TWEETS_CONTENT_URI, TweetsTable.ALL_COLUMNS,
                        TweetsTable.COLUMN_TWITTER_ID + "=?", selectionArgs, null);
                if (cursor.getCount() == 0) {
                    ContentValues values = new ContentValues();
                    values.put(TweetsTable.COLUMN_TWITTER_ID, selectionArgs[0]);
                    values.put(TweetsTable.COLUMN_TEXT, tweet.getString("text"));
                    values.put(TweetsTable.COLUMN_DATE, DateUtils.convertDateFromTwitter(tweet.getString("created_at")));
                    values.put(TweetsTable.COLUMN_USER_SCREEN_NAME, tweet.getJSONObject("user").getString("screen_name"));
                    contentResolver.insert(H2LContentProvider.TWEETS_CONTENT_URI, values);
                }
                cursor.close();
            }
        }
        catch(IOException e) {
            Log.e(LOG_TAG, "Error reading tweets: " + e.getMessage());
        }
        catch(JSONException e) {
            Log.e(LOG_TAG, "Error parsing tweets: " + e.getMessage());
        }
        return null;
    }
}
