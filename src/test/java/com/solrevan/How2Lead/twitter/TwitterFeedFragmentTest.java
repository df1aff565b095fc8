/*
 * Opens the Twitter tab and runs TwitterRefreshTask twice on a three-tweet timeline served
 * locally. It expects three rows, newest id first, with the screen name as title, the text as
 * description, a French date and no image.
 */
package com.solrevan.How2Lead.twitter;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.solrevan.How2Lead.FeedServer;
import com.solrevan.How2Lead.MainActivity;
import com.solrevan.How2Lead.R;

import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

// a device set to French still reads the timeline's English dates
@Config(qualifiers = "fr")
@RunWith(RobolectricTestRunner.class)
public class TwitterFeedFragmentTest {

    private static String tweet(String id, String text, String createdAt) {
        // Builds a tweet with just the fields TwitterRefreshTask reads; the text goes in
        // unescaped, so it must hold no quote or backslash.
        return "{\"id_str\":\"" + id + "\",\"text\":\"" + text + "\",\"created_at\":\"" + createdAt
                + "\",\"user\":{\"screen_name\":\"LeaderChat\"}}";
    }

    @Test
    public void listsEachTweetOnceNewestFirst() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        FeedServer server = new FeedServer();
        // The array already runs newest first, but the list's order comes from the ids, not from
        // this order.
        server.files.put("/timeline.json", ("[" + tweet("300", "Third", "Wed Jul 31 09:09:00 +0000 2013") + ","
                + tweet("200", "Second", "Tue Jul 30 09:09:00 +0000 2013") + ","
                + tweet("100", "First", "Mon Jul 29 09:09:00 +0000 2013") + "]").getBytes("UTF-8"));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActionBar actionBar = activity.getSupportActionBar();
        // Tab 2 is Twitter.
        actionBar.selectTab(actionBar.getTabAt(2));
        ShadowLooper.idleMainLooper();
        TwitterFeedFragment fragment = (TwitterFeedFragment) activity.getSupportFragmentManager().findFragmentById(R.id.tabcontent);

        // the tab's own URL is not reachable here: the task reads the timeline served on this machine, twice
        for (int i = 0; i < 2; i++) {
            new TwitterRefreshTask(activity.getContentResolver()).execute(new URL(server.url("/timeline.json")));
        }
        // Three rows after two runs means the second run found every id and inserted nothing.
        FeedServer.waitFor(() -> fragment.getListAdapter().getCount() == 3);
        server.stop();

        assertEquals("LeaderChat", FeedServer.rowText(fragment, 0, R.id.feed_list_row_title));
        assertEquals("Third", FeedServer.rowText(fragment, 0, R.id.feed_list_row_description));
        // "Wed Jul 31 09:09:00 +0000 2013" is read with English names but shown with French ones.
        assertEquals("mer., 31 juillet 2013 9:09AM", FeedServer.rowText(fragment, 0, R.id.feed_list_row_date));
        // Position 2 holds id 100, the smallest.
        assertEquals("First", FeedServer.rowText(fragment, 2, R.id.feed_list_row_description));
        View row = fragment.getListAdapter().getView(0, null, fragment.getListView());
        // The projection's NULL image column hides the row's image.
        assertEquals(View.GONE, row.findViewById(R.id.feed_list_row_image).getVisibility());
    }
}
