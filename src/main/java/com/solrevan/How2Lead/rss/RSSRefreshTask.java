/*
 * Background task that downloads one feed URL and streams it through the RSSHandler a subclass
 * supplies. The handler writes items to the content provider as it parses. Only params[0] is used.
 * IO, SAX and configuration errors are logged and end the parse, and items already stored stay in
 * place.
 */
package com.solrevan.How2Lead.rss;

import android.content.ContentResolver;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.StringReader;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public abstract class RSSRefreshTask extends AsyncTask<URL,Void,Void> {

    public static final String LOG_TAG = RSSRefreshTask.class.getName();

    private ContentResolver contentResolver;

    public RSSRefreshTask(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    protected Void doInBackground(URL... params) {
        try {
            SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
            // Namespace awareness makes the parser fill localName, which the handlers match
            // without any prefix.
            saxParserFactory.setNamespaceAware(true);
            SAXParser saxParser = saxParserFactory.newSAXParser();
            XMLReader xmlReader = saxParser.getXMLReader();
            // Never resolve external entities referenced by the feed
            xmlReader.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            URL feedURL = params[0];
            Log.v(LOG_TAG,"RSSPullTask for "+feedURL);

            // A new handler is created for each run, so item state from earlier refreshes never
            // carries over.
            RSSHandler rssHandler = getRSSHandler(contentResolver, feedURL);
            xmlReader.setContentHandler(rssHandler);

            // Parsing runs on this background thread, and so do the handlers' image downloads and
            // provider writes.
            xmlReader.parse(new InputSource(feedURL.openStream()));
        }
        catch(IOException e) {
            Log.e("RSS Handler IO Exception", e.getMessage());
        }
        catch(SAXException e) {
            Log.e("RSS Handler SAX Exception", e.getMessage());
        }
        catch(ParserConfigurationException e) {
            Log.e("RSS Handler Parser Config Exception", e.getMessage());
        }

        return null;
    }

    public abstract RSSHandler getRSSHandler(ContentResolver contentResolver, URL source);
}
