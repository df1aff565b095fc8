/*
 * Refresh task for blog feeds: each run parses the feed with a new BlogHandler and passes along
 * the Context that the handler needs to size image URLs.
 */
package com.solrevan.How2Lead.rss;

import android.content.ContentResolver;
import android.content.Context;

import java.net.URL;

public class BlogRefreshTask extends RSSRefreshTask {

    private Context context;

    public BlogRefreshTask(ContentResolver contentResolver, Context context) {
        super(contentResolver);
        this.context = context;
    }

    public RSSHandler getRSSHandler(ContentResolver contentResolver, URL source) {
        return new BlogHandler(contentResolver, source, context);
    }
}
