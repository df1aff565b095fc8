/*
 * SAX content handler that turns feed XML into rows of the RSS items table. startElement resets
 * the text buffer and opens a new ContentValues at each item tag. characters collects text, and
 * endElement passes the finished text to the field that matches the tag. At the item's closing tag
 * the item is stored: unknown URLs are inserted and changed ones updated. Subclasses set the tag
 * names in their constructors and override the process, is...Field and image hooks. Images are
 * fetched synchronously from an attribute URL during parsing.
 */
package com.solrevan.How2Lead.rss;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.solrevan.How2Lead.contentprovider.H2LContentProvider;
import com.solrevan.How2Lead.database.RSSItemsTable;
import com.testflightapp.lib.TestFlight;

import java.io.InputStream;
import java.net.URL;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public abstract class RSSHandler extends DefaultHandler {

    public static String LOG_TAG = RSSHandler.class.getName();

    protected ContentValues currentItem; // this item we're currently building

    protected StringBuffer chars; // the characters we're currently processing
    /**
     * Set when the first item starts and never cleared by these handlers, so it stays true for the
     * rest of the document.
     */
    protected boolean parsingItem = false; // whether we're currently within an item block
    private ContentResolver contentResolver;

    // Names of tags in the RSS XML document we parse
    protected String itemTagName;
    protected String titleTagName;
    protected String descriptionTagName;
    protected String urlTagName;
    protected String contentTagName;
    protected String authorTagName;
    protected String dateTagName;
    protected String imageTagName;
    protected String imageURLAttributeName;
    /**
     * String form of the feed URL. It is stored in each item's source column, and feed fragments
     * filter on it.
     */
    protected String source;

    /**
     * Creates and initializes a new RSSHandler. Subclasses set the tag name members to
     * match whatever structure the XML document assumes.
     * @param contentResolver
     * @param source
     */
    public RSSHandler(ContentResolver contentResolver, URL source) {
        this.contentResolver = contentResolver;
        this.source = source.toString();
        // Only the title tag is set here. Tag names a subclass leaves null never match, because
        // equalsIgnoreCase returns false for null.
        titleTagName = "title";
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) {
        // The buffer is replaced at every start tag. For an element with children, only the text
        // after its last child's start tag reaches endElement.
        chars = new StringBuffer();
        // The item tag is checked first, so it never reaches isImageField. Images are handled at
        // the start tag because their URL is an attribute, not text.
        if (localName.equalsIgnoreCase(itemTagName)) {
            currentItem = createNewItem();
            parsingItem = true;
        }
        else if(isImageField(localName)) {
            processImage(atts);
        }
    }

    @Override
    public void characters(char ch[], int start, int length) {
        // The parser may deliver one text node in several chunks, so the pieces are appended.
        chars.append(new String(ch, start, length));
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if(parsingItem) {
            // Only the first title of an item is kept. A later title tag falls through to the
            // remaining checks.
            if (localName.equalsIgnoreCase(titleTagName) && currentItem.get("title") == null) {
                currentItem.put("title", chars.toString());
            } else if (isDescriptionField(localName)) {
                processDescription(chars.toString());
            } else if (localName.equalsIgnoreCase(contentTagName)) {
                currentItem.put("content", chars.toString());
            } else if (localName.equalsIgnoreCase(dateTagName)) {
                processDate(chars.toString());
            } else if (localName.equalsIgnoreCase(urlTagName)) {
                processURL(chars.toString());
            } else if (isAuthorField(localName)) {
                currentItem.put("author", chars.toString());
            } else if (localName.equalsIgnoreCase(itemTagName) && currentItem != null) {
                addCurrentItem();
            }
        }
    }

    public void processDescription(String description) {
        currentItem.put("description", description);
    }

    public void processDate(String dateString) {
        currentItem.put("date", dateString);
    }

    public void processURL(String url) {
        currentItem.put("url", url);
    }

    public void processImage(Attributes atts) {
        String url = atts.getValue(imageURLAttributeName);
        // By default only the first image of an item is downloaded, because the check requires
        // that no image is stored yet.
        if(shouldDownloadImage(url)) {
            url = editImageURL(url);
            byte[] bytes;
            // The finally block shuts down each client whether the download succeeds or fails. On
            // failure the item is still stored, just without an image.
            DefaultHttpClient httpClient = new DefaultHttpClient();
            try {
                HttpGet request = new HttpGet(url);
                HttpResponse response = httpClient.execute(request);
                InputStream imageStream = response.getEntity().getContent();
                bytes = IOUtils.toByteArray(imageStream);
                currentItem.put("image",bytes);
            }
            catch(Exception e) {
                Log.e(LOG_TAG,"Error downloading image: "+e.getMessage());
            }
            finally {
                httpClient.getConnectionManager().shutdown();
            }
        }
    }

    public String editImageURL(String url) {
        // Subclasses may override to rewrite the image URL before it is downloaded.
        return url;
    }

    public boolean shouldDownloadImage(String url) {
        // Subclasses may override to skip downloading certain images.
        return currentItem.get("image") == null;
    }

    public abstract boolean isImageField(String localName);

    public boolean isDescriptionField(String localName) {
        return localName.equalsIgnoreCase(descriptionTagName);
    }

    public abstract boolean isAuthorField(String localName);

    public ContentValues createNewItem() {
        // The capacity is only a size hint. Source is filled here so every item records which feed
        // it came from.
        ContentValues values = new ContentValues(RSSItemsTable.ALL_COLUMNS.length-1);
        values.put("source",source);
        return values;
    }

    public void addCurrentItem() {
        // Items are keyed by URL: a row with the same url is looked up before choosing between
        // insert and update.
        String[] selectionArgs = {currentItem.getAsString("url")};
        Cursor cursor = contentResolver.query(H2LContentProvider.RSS_ITEMS_CONTENT_URI,  RSSItemsTable.ALL_COLUMNS,
                "url=?", selectionArgs, null);

        // With no match the whole item is inserted. With a match the row is updated by its _id,
        // and only when a text column differs.
        if(cursor.getCount() == 0) {
            TestFlight.passCheckpoint("INSERT_ENTRY");
            contentResolver.insert(H2LContentProvider.RSS_ITEMS_CONTENT_URI,currentItem);
        }
        else {
            cursor.moveToFirst();
            if(!cursorEqualsContentValues(cursor,currentItem)) {
                TestFlight.passCheckpoint("UPDATE_ENTRY");
                int idIndex = cursor.getColumnIndex("_id");
                int id = cursor.getInt(idIndex);
                String[] selectA = {""+id};
                contentResolver.update(H2LContentProvider.RSS_ITEMS_CONTENT_URI, currentItem,
                                    "_id=?",selectA);
            }
         }
        cursor.close();
    }

    // Compares the stored text columns with the item's values; the image is not compared.
    public boolean cursorEqualsContentValues(Cursor cursor, ContentValues contentValues) {
        int titleIndex = cursor.getColumnIndex("title");
        int descriptionIndex = cursor.getColumnIndex("description");
        int contentIndex = cursor.getColumnIndex("content");
        int dateIndex = cursor.getColumnIndex("date");
        int authorIndex = cursor.getColumnIndex("author");

        return cursor.getString(titleIndex).equals(contentValues.getAsString("title")) &&
                cursor.getString(descriptionIndex).equals(contentValues.getAsString("description")) &&
                cursor.getString(contentIndex).equals(contentValues.getAsString("content")) &&
                cursor.getString(dateIndex).equals(contentValues.getAsString("date")) &&
                cursor.getString(authorIndex).equals(contentValues.getAsString("author"));
    }
}
