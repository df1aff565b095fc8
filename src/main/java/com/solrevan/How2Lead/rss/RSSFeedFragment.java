/*
 * Base list fragment that shows the stored items of one feed. The feed URL is passed as a fragment
 * argument and parsed in onCreate. The subclass's loader query uses it, and so does a refresh task
 * that parses the feed into the content provider. Rows show title, description, image and date,
 * and images are decoded from stored bytes.
 */
package com.solrevan.How2Lead.rss;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.solrevan.How2Lead.R;
import com.solrevan.How2Lead.RefreshableListFragment;

import java.net.URL;

public abstract class RSSFeedFragment extends RefreshableListFragment {

    public static final String LOG_TAG = RSSFeedFragment.class.getName();
    public static final String EXTRA_FEED_URL_STRING = LOG_TAG+".EXTRA_FEED_URL_STRING";

    protected URL feedURL;

    public static RSSFeedFragment initializeNewInstance(RSSFeedFragment fragment, String feedURLString) {
        Bundle bundle = new Bundle(1);
        bundle.putString(EXTRA_FEED_URL_STRING,feedURLString);
        fragment.setArguments(bundle);
        return fragment;
    }

    // Subclasses should implement their own newInstance methods and call initializeNewInstance

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // If parsing fails, the error is only logged and feedURL keeps whatever value it
            // already had.
            feedURL = new URL(getArguments().getString(EXTRA_FEED_URL_STRING));
        } catch(Exception e) {
            Log.e(LOG_TAG,"Could not pull feedURL from bundled arguments.");
            Log.e(LOG_TAG,e.getMessage());
        }

        super.onCreate(savedInstanceState);
        // This fragment acts as the loader callback, so the subclass's onCreateLoader decides
        // which rows are queried.
        getLoaderManager().initLoader(0, null, this);
        String[] fromColumns = {"title", "description", "image", "date"};
        // Paired by index with fromColumns, so both arrays must keep the same order and length.
        int[] toResourceIDs = {R.id.feed_list_row_title, R.id.feed_list_row_description,
                R.id.feed_list_row_image, R.id.feed_list_row_date};

        // The adapter starts with no cursor, and rows appear only after a cursor is supplied to
        // it.
        listAdapter = new SimpleCursorAdapter(getActivity(),R.layout.feed_list_row, null,
                fromColumns, toResourceIDs, 0);

        SimpleCursorAdapter.ViewBinder binder = new SimpleCursorAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                // Returning false for every view except the image leaves the adapter's default
                // text binding in place.
                boolean handled = false;
                if(view.getId() == R.id.feed_list_row_image) {
                    ImageView imageView = (ImageView) view;
                    byte[] imageData = cursor.getBlob(columnIndex);
                    if(imageData != null) {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                        imageView.setImageBitmap(bitmap);
                        imageView.setVisibility(ImageView.VISIBLE);
                    }
                    else {
                        // Rows with no stored image bytes hide the image view completely.
                        imageView.setVisibility(ImageView.GONE);
                    }
                    handled = true;
                }
                return handled;
            }
        };

        listAdapter.setViewBinder(binder);
        setListAdapter(listAdapter);
    }

    @Override
    public abstract void onListItemClick(ListView l, View v, int position, long id);

    public abstract RSSRefreshTask getRefreshTask(ContentResolver contentResolver);

    @Override
    public void refreshList() {
        // A new task is built on each refresh because an AsyncTask instance can execute only once.
        RSSRefreshTask task = getRefreshTask(getActivity().getContentResolver());
        task.execute(feedURL);
    }

    @Override
    public String[] getAdapterColumns() {
        return new String[]{"title", "description", "image", "date"};
    }
}
