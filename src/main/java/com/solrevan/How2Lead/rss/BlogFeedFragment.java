/*
 * Lists one blog feed's stored items. newInstance hands the feed address to RSSFeedFragment, the
 * loader reads the rss_items rows whose source is that address, refreshes run a BlogRefreshTask,
 * and a tap opens BlogDetailActivity with the tapped row's fields as extras.
 */
package com.solrevan.How2Lead.rss;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import com.solrevan.How2Lead.BlogDetailActivity;
import com.solrevan.How2Lead.contentprovider.H2LContentProvider;
import com.solrevan.How2Lead.database.RSSItemsTable;

public class BlogFeedFragment extends RSSFeedFragment {

    public static RSSFeedFragment newInstance(String feedURLString) {
        RSSFeedFragment fragment = new BlogFeedFragment();
        return initializeNewInstance(fragment,feedURLString);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Cursor cursor = listAdapter.getCursor();
        cursor.moveToPosition(position);
        Intent detailIntent = new Intent(getActivity(), BlogDetailActivity.class);
        // The extras are keyed by column name, and each name must be among BLOG_QUERY_COLUMNS for
        // getColumnIndex to find it in the cursor.
        for (String column : new String[] {"title", "author", "date", "url", "content"}) {
            detailIntent.putExtra(column, cursor.getString(cursor.getColumnIndex(column)));
        }
        startActivity(detailIntent);
    }

    @Override
    public RSSRefreshTask getRefreshTask(ContentResolver contentResolver) {
        return new BlogRefreshTask(contentResolver, getActivity());
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        String[] selectedArgs = {feedURL.toString()};

        // Rows come in row id order, so an item updated in place keeps its position in the list.
        CursorLoader cursorLoader = new CursorLoader(getActivity(),
                H2LContentProvider.RSS_ITEMS_CONTENT_URI, RSSItemsTable.BLOG_QUERY_COLUMNS,
                "source=?", selectedArgs,
                "_id ASC");

        return cursorLoader;
    }
}
