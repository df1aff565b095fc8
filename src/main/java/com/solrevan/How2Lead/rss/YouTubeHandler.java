/*
 * Maps an entry-based YouTube feed onto RSSHandler. Entries are items, and two flags record
 * whether parsing is inside an author block or a group block, so name, description and thumbnail
 * tags count only there. The item URL comes from the first link element's href attribute rather
 * than from element text. Dates go through DateUtils before they are stored.
 */
package com.solrevan.How2Lead.rss;

import android.content.ContentResolver;

import com.solrevan.How2Lead.DateUtils;

import java.net.URL;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class YouTubeHandler extends RSSHandler {

    public static String LOG_TAG = YouTubeHandler.class.getName();

    // we need to know if we're parsing certain parts to avoid confusion where the similar
    // titles are used from different blocks
    private boolean parsingAuthorGroup = false;
    private boolean parsingMediaGroup = false;

    private String urlAttributeName;

    public YouTubeHandler(ContentResolver contentResolver, URL source) {
        super(contentResolver, source);
        itemTagName = "entry";
        descriptionTagName = "description";
        contentTagName = "content";
        dateTagName = "published";
        urlTagName = "link";
        urlAttributeName = "href";
        authorTagName = "name";
        imageTagName = "thumbnail";
        imageURLAttributeName = "url";
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) {
        // The base call runs first, so an entry start creates currentItem before the link check
        // reads it.
        super.startElement(uri,localName,qName,atts);
        if(parsingItem) {
            if (localName.equalsIgnoreCase("author")) {
                parsingAuthorGroup = true;
            } else if (localName.equalsIgnoreCase("group")) {
                parsingMediaGroup = true;
            }
            // Keep only the first link of the entry, so later links don't overwrite it
            else if (localName.equalsIgnoreCase(urlTagName) && currentItem.getAsString("url") == null) {
                currentItem.put("url",atts.getValue(urlAttributeName));
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // The base handler sees the closing tag while the flags are still set, and only then are
        // the flags cleared.
        super.endElement(uri,localName,qName);
        if(parsingItem) {
            if (localName.equalsIgnoreCase("author")) {
                parsingAuthorGroup = false;
            } else if (localName.equalsIgnoreCase("group")) {
                parsingMediaGroup = false;
            }
        }
    }

    @Override
    public void processDate(String dateString) {
        String date = DateUtils.convertDateFromYouTube(dateString);
        super.processDate(date);
    }

    @Override
    public void processURL(String url) {
        // The URL is taken from the link element's href attribute in startElement instead.
    }

    @Override
    public boolean isDescriptionField(String localName) {
        // Description tags outside the group block are ignored, so only the group's description is
        // stored.
        return parsingMediaGroup && localName.equalsIgnoreCase(descriptionTagName);
    }

    @Override
    public boolean isImageField(String localName) {
        return parsingMediaGroup && localName.equalsIgnoreCase(imageTagName);
    }

    @Override
    public boolean isAuthorField(String localName) {
        // Name tags count as the author only inside an author block, and other name elements are
        // ignored.
        return parsingAuthorGroup && localName.equalsIgnoreCase(authorTagName);
    }
}
