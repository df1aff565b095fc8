/*
 * Test helpers around a JDK HttpServer on a free loopback port. It records each request's URI and
 * answers with the bytes stored in files under its path, or with 404 and no body. Static helpers
 * start MainActivity with a fragment in its tab content, idle the main looper until a condition
 * holds, and read a list row's text. Tests fill files before the app asks, and call stop at the
 * end.
 */
package com.solrevan.How2Lead;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * Serves feeds and thumbnails from 127.0.0.1 for the tests, and keeps the requested paths
 */
public class FeedServer {

    /**
     * These are concurrent collections because the handler runs on the server's thread while the
     * test thread writes files and reads requests.
     */
    public final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    public final List<String> requests = new CopyOnWriteArrayList<String>();
    private final HttpServer server;

    public FeedServer() throws Exception {
        // Port 0 lets the system pick a free port, which url reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            // The lookup uses the path without the query, so "/thumb.png?w=64" is answered from
            // "/thumb.png", while requests keeps the query.
            byte[] body = files.get(exchange.getRequestURI().getPath());
            // A length of -1 means no body; 0 would mean a chunked one.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) out.write(body);
            }
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    public static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** starts the app and puts the fragment into its tab content, as a selected tab does */
    public static MainActivity showInTab(Fragment fragment) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.tabcontent, fragment).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity;
    }

    /** idles the main looper until the list, filled by its loader in the background, shows what is awaited */
    public static void waitFor(BooleanSupplier shown) throws InterruptedException {
        // It tries at most 500 rounds of about 10 ms, some 5 seconds, before the assertion fails
        // the test.
        for (int i = 0; i < 500 && !shown.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(shown.getAsBoolean());
    }

    /** the text of a view in the list's row */
    public static String rowText(RefreshableListFragment fragment, int position, int viewID) {
        // With no view to reuse, the adapter builds a fresh row from the cursor rather than
        // reading the view on screen.
        View row = fragment.getListAdapter().getView(position, null, fragment.getListView());
        return ((TextView) row.findViewById(viewID)).getText().toString();
    }
}
