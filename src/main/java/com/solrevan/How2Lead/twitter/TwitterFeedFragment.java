/*
 * The Twitter tab's list: refreshList runs a TwitterRefreshTask on the timeline address from
 * resources, and the loader reads the tweets table, newest id first, into the four columns the
 * rows show.
 */
package com.solrevan.How2Lead.twitter;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;

import com.solrevan.How2Lead.R;
import com.solrevan.How2Lead.RefreshableListFragment;
import com.solrevan.How2Lead.contentprovider.H2LContentProvider;
import com.solrevan.How2Lead.database.TweetsTable;

import java.net.MalformedURLException;
import java.net.URL;

public class TwitterFeedFragment extends RefreshableListFragment {

    public static final String LOG_TAG = TwitterFeedFragment.class.getName();

    @Override
    public void refreshList() {
        try {
            URL timelineURL = new URL(getResources().getString(R.string.twitter_feed_url));
            new TwitterRefreshTask(getActivity().getContentResolver()).execute(timelineURL);
        } catch (MalformedURLException e) {
            // A malformed address is only logged, and the list keeps showing what is already
            // stored.
            Log.e(LOG_TAG, "Could not refresh the timeline: " + e.getMessage());
        }
    }

    @Override
    public String[] getAdapterColumns() {
        // These names must match the projection's columns; "image" exists only as the alias that
        // onCreateLoader gives a NULL.
        return new String[] {TweetsTable.COLUMN_USER_SCREEN_NAME, TweetsTable.COLUMN_TEXT, "image", TweetsTable.COLUMN_DATE};
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // a tweet has no image, so its slot is an empty column and the row hides the image
        String[] projection = {TweetsTable.COLUMN_ID, TweetsTable.COLUMN_USER_SCREEN_NAME, TweetsTable.COLUMN_TEXT,
                "NULL AS image", TweetsTable.COLUMN_DATE};

        // Ids are stored from id_str strings, so the cast orders them as numbers: as text, "99"
        // would sort above "100" in DESC, but as integers 100 comes first.
        return new CursorLoader(getActivity(), H2LContentProvider.TWEETS_CONTENT_URI, projection,
                null, null, "CAST(" + TweetsTable.COLUMN_TWITTER_ID + " AS INTEGER) DESC");
    }
}
