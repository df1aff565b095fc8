/*
 * Drives YouTubeFeedFragment against a local FeedServer serving an Atom feed of two video entries.
 * Each entry has a title unlike its media title, a content unlike its media description, two links
 * and two thumbnails, of which only the first is served. The test checks which fields the rows
 * show and that only first thumbnails are fetched. It also checks that tapping a row opens
 * YouTubeDetailActivity on that entry's alternate link.
 */
package com.solrevan.How2Lead.rss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.solrevan.How2Lead.FeedServer;
import com.solrevan.How2Lead.R;
import com.solrevan.How2Lead.YouTubeDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class YouTubeFeedFragmentTest {

    private static String entry(FeedServer server, String id) {
        // Each field differs from its media counterpart, so the row text shows which one the list
        // uses: title over media:title, and media:description over content.
        return "<entry><title>Video " + id + "</title><published>2013-07-29T09:09:00.000Z</published>"
                + "<content type='text'>About video " + id + "</content>"
                + "<link rel='alternate' href='" + server.url("/watch/" + id) + "'/><link rel='self' href='" + server.url("/api/" + id) + "'/>"
                + "<author><name>Ken</name></author>"
                + "<media:group><media:title>Media " + id + "</media:title><media:description>Watch " + id + "</media:description>"
                + "<media:thumbnail url='" + server.url("/" + id + "/0.png") + "'/><media:thumbnail url='" + server.url("/" + id + "/1.png") + "'/>"
                + "</media:group></entry>";
    }

    @Test
    public void listsEntriesAndOpensTheTappedVideo() throws Exception {
        // Executed AsyncTasks run on the calling thread, so only the loader needs the looper
        // idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        FeedServer server = new FeedServer();
        server.files.put("/a/0.png", FeedServer.png());
        server.files.put("/b/0.png", FeedServer.png());
        server.files.put("/uploads", ("<?xml version='1.0' encoding='UTF-8'?><feed xmlns='http://www.w3.org/2005/Atom'"
                + " xmlns:media='http://search.yahoo.com/mrss/'><title>Uploads</title><author><name>Channel</name></author>"
                + entry(server, "a") + entry(server, "b") + "</feed>").getBytes("UTF-8"));

        YouTubeFeedFragment fragment = (YouTubeFeedFragment) YouTubeFeedFragment.newInstance(server.url("/uploads"));
        FeedServer.showInTab(fragment);
        FeedServer.waitFor(() -> fragment.getListAdapter().getCount() == 2);
        server.stop();

        assertEquals("Video a", FeedServer.rowText(fragment, 0, R.id.feed_list_row_title));
        assertEquals("Watch a", FeedServer.rowText(fragment, 0, R.id.feed_list_row_description));
        // The published time "2013-07-29T09:09:00.000Z" shows as "Mon, 29 July 2013 9:09AM", the
        // same as the blog's pubDate.
        assertEquals("Mon, 29 July 2013 9:09AM", FeedServer.rowText(fragment, 0, R.id.feed_list_row_date));
        assertEquals("Video b", FeedServer.rowText(fragment, 1, R.id.feed_list_row_title));
        ListView list = fragment.getListView();
        View row = fragment.getListAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.feed_list_row_image).getVisibility());
        // An entry's second thumbnail is never requested.
        assertFalse(server.requests.contains("/b/1.png"));

        list.performItemClick(row, 1, 0);
        Intent detailIntent = shadowOf(fragment.getActivity()).getNextStartedActivity();
        YouTubeDetailActivity detail = Robolectric.buildActivity(YouTubeDetailActivity.class, detailIntent).setup().get();
        WebView webView = (WebView) detail.findViewById(R.id.activity_web_view_web_view);
        // The detail loads the tapped entry's alternate link, "/watch/b" for row 1, not its self
        // link.
        assertEquals(server.url("/watch/b"), shadowOf(webView).getLastLoadedUrl());
    }
}
