/*
 * Drives BlogFeedFragment against a local FeedServer serving a two-item RSS feed. Both items carry
 * a gravatar, but only the first has a thumbnail and a text description. One test checks row text,
 * images and the image URLs fetched, then serves a changed first title and expects that row
 * updated in place. The other taps the first row and checks the detail page and the share intent.
 */
package com.solrevan.How2Lead.rss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.solrevan.How2Lead.BlogDetailActivity;
import com.solrevan.How2Lead.FeedServer;
import com.solrevan.How2Lead.MainActivity;
import com.solrevan.How2Lead.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class BlogFeedFragmentTest {

    private FeedServer server;

    @Before
    public void startServer() throws Exception {
        // Executed AsyncTasks then run on the calling thread, so a refresh has stored its items
        // when execute returns; the loader still needs the looper idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server = new FeedServer();
        // Both images are served, so requests alone shows which ones the feed code fetched.
        server.files.put("/thumb.png", FeedServer.png());
        server.files.put("/gravatar.png", FeedServer.png());
        server.files.put("/feed", feed("First post").getBytes("UTF-8"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private String feed(String firstTitle) {
        return "<?xml version='1.0' encoding='UTF-8'?><rss version='2.0'"
                + " xmlns:content='http://purl.org/rss/1.0/modules/content/'"
                + " xmlns:dc='http://purl.org/dc/elements/1.1/' xmlns:media='http://search.yahoo.com/mrss/'>"
                + "<channel><title>Blog</title>"
                + item(firstTitle, "p1", "Leaders listen. [\u2026] Read more", "/gravatar.png", "/thumb.png?w=150")
                + item("Second post", "p2", "<p>Only markup</p>", "/gravatar.png", null)
                + "</channel></rss>";
    }

    private String item(String title, String id, String description, String gravatar, String thumbnail) {
        // The guid is the post's address, which the share text must carry.
        return "<item><title>" + title + "</title><guid isPermaLink='false'>" + server.url("/" + id) + "</guid>"
                + "<dc:creator>Ken</dc:creator><pubDate>Mon, 29 Jul 2013 09:09:00 +0000</pubDate>"
                + "<description><![CDATA[" + description + "]]></description>"
                + "<content:encoded><![CDATA[<p>Body of " + title + ", 100% on #leadership</p>]]></content:encoded>"
                + "<media:content url='" + server.url(gravatar) + "' medium='image'><media:title>Ken</media:title></media:content>"
                + (thumbnail == null ? "" : "<media:content url='" + server.url(thumbnail) + "' medium='image'/>")
                + "</item>";
    }

    private BlogFeedFragment showFeed() throws Exception {
        BlogFeedFragment fragment = (BlogFeedFragment) BlogFeedFragment.newInstance(server.url("/feed"));
        FeedServer.showInTab(fragment);
        // Two rows means the refresh stored both items and the loader has read them.
        FeedServer.waitFor(() -> fragment.getListAdapter().getCount() == 2);
        return fragment;
    }

    @Test
    public void listsEachItemOnceAndUpdatesAChangedOne() throws Exception {
        BlogFeedFragment fragment = showFeed();
        ListView list = fragment.getListView();

        assertEquals("First post", FeedServer.rowText(fragment, 0, R.id.feed_list_row_title));
        assertEquals("Leaders listen. ", FeedServer.rowText(fragment, 0, R.id.feed_list_row_description));
        // The pubDate "Mon, 29 Jul 2013 09:09:00 +0000" is shown as "Mon, 29 July 2013 9:09AM".
        assertEquals("Mon, 29 July 2013 9:09AM", FeedServer.rowText(fragment, 0, R.id.feed_list_row_date));
        assertEquals(View.VISIBLE, fragment.getListAdapter().getView(0, null, list).findViewById(R.id.feed_list_row_image).getVisibility());
        // The second item's description is markup only, so its row shows the placeholder, and with
        // no thumbnail its image is hidden.
        assertEquals("No description.", FeedServer.rowText(fragment, 1, R.id.feed_list_row_description));
        assertEquals(View.GONE, fragment.getListAdapter().getView(1, null, list).findViewById(R.id.feed_list_row_image).getVisibility());
        // gravatars are skipped and the thumbnail's width is the row's image size
        assertTrue(server.requests.contains("/thumb.png?w=64"));
        assertFalse(server.requests.contains("/gravatar.png"));

        // Same guids, new first title.
        server.files.put("/feed", feed("First post, revised").getBytes("UTF-8"));
        fragment.refreshList();
        FeedServer.waitFor(() -> FeedServer.rowText(fragment, 0, R.id.feed_list_row_title).equals("First post, revised"));
        // Still two rows: the revised item took the old one's place instead of being added.
        assertEquals(2, fragment.getListAdapter().getCount());
    }

    @Test
    public void opensAndSharesAPost() throws Exception {
        BlogFeedFragment fragment = showFeed();
        ListView list = fragment.getListView();
        list.performItemClick(fragment.getListAdapter().getView(0, null, list), 0, 0);

        Intent detailIntent = shadowOf(fragment.getActivity()).getNextStartedActivity();
        BlogDetailActivity detail = Robolectric.buildActivity(BlogDetailActivity.class, detailIntent).setup().get();
        WebView webView = (WebView) detail.findViewById(R.id.activity_web_view_web_view);
        // The detail page is HTML given to loadDataWithBaseURL: the title, a gray byline with
        // author and date, then the content:encoded body.
        String page = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        assertTrue(page.startsWith("<h1>First post</h1><p style='color:gray'>By Ken<br/>Mon, 29 July 2013 9:09AM</p>"));
        assertTrue(page.endsWith("<p>Body of First post, 100% on #leadership</p>"));

        shadowOf(detail).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text is the title, " - ", and the guid address.
        assertEquals("First post - " + server.url("/p1"), share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
