/*
 * Base for the feed list screens. It binds a cursor of feed rows to the feed_list_row layout
 * through a SimpleCursorAdapter and feeds that adapter from loader 0. Subclasses supply the loader
 * through onCreateLoader, name the cursor columns through getAdapterColumns, and fill the data in
 * refreshList, which runs once the activity exists. Results arrive in onLoadFinished and replace
 * the adapter's cursor.
 */
package com.solrevan.How2Lead;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockListFragment;

public abstract class RefreshableListFragment extends SherlockListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    public static final String LOG_TAG = RefreshableListFragment.class.getName();

    protected SimpleCursorAdapter listAdapter;
    protected boolean shareable;

    @Override
    public void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        setHasOptionsMenu(true);

        // start the loader that supplies the list's cursor
        getLoaderManager().initLoader(0, null, this);

        // Columns pair with the view IDs below by position: first title, then description, image
        // and date, so subclasses must return them in that order.
        String[] adapterColumns = getAdapterColumns();
        listAdapter = new SimpleCursorAdapter(
                getActivity(),
                R.layout.feed_list_row,
                null,
                adapterColumns,
                new int[] {R.id.feed_list_row_title, R.id.feed_list_row_description, R.id.feed_list_row_image, R.id.feed_list_row_date},
                0
        );

        // Only the image view is bound here; returning false for the other views lets the adapter
        // set their text itself.
        listAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
            public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                boolean boundViewValue = false;
                switch (view.getId()) {
                    case R.id.feed_list_row_image :
                        ImageView imageView = (ImageView) view;
                        byte[] bitmapBytes = cursor.getBlob(columnIndex);
                        if (bitmapBytes != null) {
                            // decodeByteArray returns null for bytes it cannot decode, which
                            // leaves the view visible but empty.
                            Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
                            imageView.setImageBitmap(bitmap);
                            imageView.setVisibility(View.VISIBLE);
                        } else {
                            // GONE rather than INVISIBLE, so rows without an image keep no empty
                            // space.
                            imageView.setVisibility(View.GONE);
                        }
                        boundViewValue = true;
                }
                return boundViewValue;
            }
        });
        setListAdapter(listAdapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshList();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        listAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference before the loader closes its cursor, so the list never
        // reads a closed cursor.
        listAdapter.swapCursor(null);
    }

    /**
     * implementations refresh the list's contents here
     *
     * called once the fragment's activity has been created
     */
    public abstract void refreshList();

    /**
     * implementations should return fields returned by the implementation's database query
     */
    public abstract String[] getAdapterColumns();
}
