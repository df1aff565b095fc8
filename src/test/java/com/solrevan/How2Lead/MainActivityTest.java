/*
 * Checks MainActivity's tabs: seven in a fixed order, the first showing the LeaderChat blog feed,
 * a selected tab swapping its fragment into tabcontent, and recreation coming back on the selected
 * tab and feed.
 */
package com.solrevan.How2Lead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.actionbarsherlock.app.ActionBar;
import com.solrevan.How2Lead.rss.BlogFeedFragment;
import com.solrevan.How2Lead.rss.RSSFeedFragment;
import com.solrevan.How2Lead.rss.YouTubeFeedFragment;
import com.solrevan.How2Lead.twitter.TwitterFeedFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsOneTabPerFeedAndComesBackOnTheSelectedTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ActionBar actionBar = activity.getSupportActionBar();

        String[] names = {"LeaderChat", "Ken's Blog", "Twitter", "Coaching", "New Leaders", "Leading with Trust", "YouTube"};
        assertEquals(names.length, actionBar.getTabCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], actionBar.getTabAt(i).getText());
        }
        // The first tab is selected at start.
        assertFeed(activity, BlogFeedFragment.class, R.string.leaderchat_feed_url);

        actionBar.selectTab(actionBar.getTabAt(2));
        // Idling the looper lets the tab's fragment change finish before tabContent reads it.
        ShadowLooper.idleMainLooper();
        assertTrue(tabContent(activity) instanceof TwitterFeedFragment);

        actionBar.selectTab(actionBar.getTabAt(6));
        ShadowLooper.idleMainLooper();
        assertFeed(activity, YouTubeFeedFragment.class, R.string.youtube_feed_url);

        // recreate destroys the activity and builds a new one from its saved state, so tab 6 must
        // come back from that state.
        activity = controller.recreate().get();
        ShadowLooper.idleMainLooper();
        assertEquals(6, activity.getSupportActionBar().getSelectedTab().getPosition());
        assertFeed(activity, YouTubeFeedFragment.class, R.string.youtube_feed_url);
    }

    private static Fragment tabContent(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.tabcontent);
    }

    private static void assertFeed(MainActivity activity, Class<?> fragmentClass, int urlResource) {
        Fragment fragment = tabContent(activity);
        // This compares exact classes, so a subclass of the expected fragment fails.
        assertEquals(fragmentClass, fragment.getClass());
        // The feed URL is read back from the fragment's arguments under EXTRA_FEED_URL_STRING.
        assertEquals(activity.getString(urlResource), fragment.getArguments().getString(RSSFeedFragment.EXTRA_FEED_URL_STRING));
    }
}
