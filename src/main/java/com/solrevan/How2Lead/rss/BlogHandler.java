/*
 * Adapts the generic RSS parsing to a blog feed. The constructor maps item fields onto this feed's
 * tag names, and the overrides clean descriptions, convert dates, skip gravatar images and shrink
 * image widths before RSSHandler stores each item. The Context is used only to read the list row
 * image dimension in editImageURL.
 */
package com.solrevan.How2Lead.rss;

import android.content.ContentResolver;
import android.content.Context;

import com.solrevan.How2Lead.DateUtils;
import com.solrevan.How2Lead.R;

import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;

public class BlogHandler extends RSSHandler {

    public static String LOG_TAG = BlogHandler.class.getName();

    private Context context;

    public BlogHandler(ContentResolver contentResolver, URL source, Context context) {
        super(contentResolver, source);
        this.context = context;
        itemTagName = "item";
        descriptionTagName = "description";
        // These are local names with no prefix, because the parser is namespace aware, so encoded,
        // creator and content match whatever namespace they belong to.
        contentTagName = "encoded";
        urlTagName = "guid";
        authorTagName = "creator";
        dateTagName = "pubDate";
        imageTagName = "content";
        imageURLAttributeName = "url";
    }

    /**
     * Truncate descriptions at the first "[…]" marker or HTML, and set a default
     * description if the end result is an empty string.
     * @param description
     */
    @Override
    public void processDescription(String description) {
        String s = StringEscapeUtils.unescapeXml(description);
        // The match starts at whichever comes first: a […] marker or the first '<' that has a
        // later '>'. For example, "Read on […] <p>x</p>" becomes "Read on ".
        Pattern p = Pattern.compile("\\["+"\u2026"+"\\]|<.*>");
        Matcher m = p.matcher(s);
        if(m.find()) {
            int truncatePosition = m.start();
            s = s.substring(0,truncatePosition);
        }
        // Whitespace-only results also get the default text, but non-empty results are passed on
        // without trimming.
        s = s.trim().equals("") ? "No description." : s;
        super.processDescription(s);
    }

    @Override
    public void processDate(String dateString) {
        String date = DateUtils.convertDateFromBlog(dateString);
        super.processDate(date);
    }

    @Override
    public boolean shouldDownloadImage(String url) {
        // Keeps the base rule of one image per item and also skips any URL containing gravatar.
        return super.shouldDownloadImage(url) && !url.contains("gravatar");
    }

    @Override
    public String editImageURL(String url) {
        // If the URL ends with a width parameter "w", replace its value with the
        // list row image dimension.
        Pattern p = Pattern.compile("^.*\\?w=([0-9]*)$");
        Matcher m = p.matcher(url);
        if(m.matches()) {
            // Replace the number at the end with what we want
            String width = m.group(1);
            int pixels = context.getResources().getDimensionPixelSize(R.dimen.feed_list_row_image_dimen);
            // For example, "a.jpg?w=640" with a 96 px dimension gives "a.jpg?w=96". An empty value
            // such as "a.jpg?w=" still matches, and the number is appended.
            url = url.substring(0,url.length()-width.length())+pixels;
        }
        return url;
    }

    @Override
    public boolean isImageField(String localName) {
        // Image tags count only inside an item, so a content tag at channel level is ignored.
        return parsingItem && localName.equalsIgnoreCase(imageTagName);
    }

    @Override
    public boolean isAuthorField(String localName) {
        return localName.equalsIgnoreCase(authorTagName);
    }
}
