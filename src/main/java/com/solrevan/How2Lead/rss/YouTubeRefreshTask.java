/*
 * Refresh task for YouTube feeds: each run parses the feed URL with a new YouTubeHandler built
 * around the given ContentResolver.
 */
package com.solrevan.How2Lead.rss;

import android.content.ContentResolver;

import java.net.URL;

public class YouTubeRefreshTask extends RSSRefreshTask {

    public YouTubeRefreshTask(ContentResolver contentResolver) {
        super(contentResolver);
    }

    public RSSHandler getRSSHandler(ContentResolver contentResolver, URL source) {
        return new YouTubeHandler(contentResolver, source);
    }
}
