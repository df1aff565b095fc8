/*
 * Hosts the app's feeds as action-bar tabs. onCreate builds a TabInfo list with one entry per tab,
 * adds a tab for each entry in the same order and registers itself as their listener.
 * onTabSelected then uses the tab's position to look up its TabInfo and swaps a YouTube, Twitter
 * or blog feed fragment into the tabcontent container. The list order and the tab positions must
 * therefore stay in step. The selected position is saved in the instance state bundle and restored
 * from it.
 */
package com.solrevan.How2Lead;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.solrevan.How2Lead.rss.BlogFeedFragment;
import com.solrevan.How2Lead.rss.YouTubeFeedFragment;
import com.solrevan.How2Lead.twitter.TwitterFeedFragment;
import com.testflightapp.lib.TestFlight;

import java.util.ArrayList;
import java.util.List;

/**
 * This activity contains the feeds in tab format
 */
public class MainActivity extends SherlockFragmentActivity implements ActionBar.TabListener {

    public static final String LOG_TAG = MainActivity.class.getName();
    /**
     * Bundle key for the selected tab position; the class-name prefix keeps it apart from other
     * saved keys.
     */
    public static final String EXTRA_SELECTED_TAB_POSITION = MainActivity.class.getName() + ".EXTRA_SELECTED_TAB_POSITION";

    private ActionBar actionBar;
    /**
     * Index i holds the settings for the tab at position i; initTabInfo fills it once.
     */
    private List<TabInfo> tabInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TestFlight.takeOff(this.getApplication(), "YOUR_TESTFLIGHT_APP_TOKEN");

        setContentView(R.layout.activity_main);

        actionBar = getSupportActionBar();
        if (actionBar == null) {
            Log.e(LOG_TAG, "ActionBar was null.");
        } else {
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

            // Must run before the tabs are added, because adding the first tab selects it and
            // calls onTabSelected, which reads this list.
            initTabInfo();

            // tabInfo now contains the text and urlStrings of the tabs that should be in the actionBar.
            // It is used again in onTabSelected when building the individual fragments.
            for (TabInfo tab : tabInfo) {
                actionBar.addTab(
                    actionBar.newTab()
                            .setText(tab.text)
                            .setTabListener(this)
                );
            }

            if (savedInstanceState != null) {
                // only the selected tab is restored here; selecting it rebuilds its fragment
                int selectedTabPosition = savedInstanceState.getInt(EXTRA_SELECTED_TAB_POSITION, 0);
                ActionBar.Tab selectedTab = actionBar.getTabAt(selectedTabPosition);
                actionBar.selectTab(selectedTab);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // the position of the selected tab is saved too
        bundle.putInt(EXTRA_SELECTED_TAB_POSITION, actionBar.getSelectedTab().getPosition());
    }

    /**
     * The order of these entries is the tab order the user sees; the Twitter entry has no feed
     * URL.
     */
    private void initTabInfo() {
        tabInfo = new ArrayList<TabInfo>();
        tabInfo.add(new TabInfo(R.string.leaderchat, R.string.leaderchat_feed_url));
        tabInfo.add(new TabInfo(R.string.kens_blog, R.string.kens_blog_feed_url));
        tabInfo.add(new TabInfo(R.string.twitter));
        tabInfo.add(new TabInfo(R.string.coaching, R.string.coaching_feed_url));
        tabInfo.add(new TabInfo(R.string.new_leaders, R.string.new_leaders_feed_url));
        tabInfo.add(new TabInfo(R.string.leading_with_trust, R.string.leading_with_trust_feed_url));
        tabInfo.add(new TabInfo(R.string.youtube, R.string.youtube_feed_url));
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        int tabIndex = tab.getPosition();

        TabInfo tabSettings = tabInfo.get(tabIndex);
        String urlString = tabSettings.urlString;
        // YouTube and Twitter tabs are matched by flag, and every other tab is treated as a blog
        // feed built from its URL. No commit is made here, because the action bar commits the
        // supplied transaction after this callback.
        if (tabSettings.isYouTube) {
            fragmentTransaction.replace(R.id.tabcontent, YouTubeFeedFragment.newInstance(urlString));
        } else if (tabSettings.isTwitter) {
            fragmentTransaction.replace(R.id.tabcontent, new TwitterFeedFragment());
        } else {
            fragmentTransaction.replace(R.id.tabcontent, BlogFeedFragment.newInstance(urlString));
        }
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // do nothing
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // do nothing
    }

    /**
     * this is just a way for the Activity to keep track of all the resources associated w/ a tab
     */
    private class TabInfo {
        public String text;
        public String urlString;
        public boolean isYouTube;
        public boolean isTwitter;

        /**
         * for adding tabs that are backed by a feed url
         */
        public TabInfo(int textResourceID, int urlStringResourceID) {
            // Sets the text and the tab-type flags first, then adds the resolved feed URL.
            this(textResourceID);
            Resources resources = getResources();
            urlString = resources.getString(urlStringResourceID);
        }

        /**
         * for adding tabs without a feed url, such as the twitter tab
         */
        public TabInfo(int textResourceID) {
            // getResources belongs to the enclosing activity, so a TabInfo needs an activity
            // instance; here it is built only through initTabInfo in onCreate.
            Resources resources = getResources();
            text = resources.getString(textResourceID);

            // if the passed string = the twitter string, then it's the twitter tab
            isTwitter = (textResourceID == R.string.twitter);
            // if the passed string = the youtube string, then it's the youtube tab
            isYouTube = (textResourceID == R.string.youtube);
        }
    }
}
