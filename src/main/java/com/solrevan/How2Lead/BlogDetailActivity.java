/*
 * Shows one blog post in a WebView. onCreate reads the title, author, date, URL and HTML body from
 * the launching Intent, builds a page of heading, gray byline, STYLES block and body, and loads
 * it. The title and URL stay in fields so the share menu item can later send them through a
 * chooser, which means onCreate must have run before showSharePrompt.
 */
package com.solrevan.How2Lead;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

public class BlogDetailActivity extends SherlockActivity  {

    /**
     * Sits just before the post body: the alignleft and alignright classes float aligned elements
     * with a 10px gap from the text, and images are capped at half the page width, with height
     * scaled to keep their shape.
     */
    private static final String STYLES =
            "<style type='text/css'>" +
            ".alignleft { float: left; text-align: left; margin-right: 10px; }" +
            ".alignright{ float: right; text-align: right; margin-left: 10px; }" +
            "img { max-width: 50%; height: auto; }" +
            "</style>";

    private String title;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);

        setContentView(R.layout.activity_web_view);
        WebView webView = (WebView) findViewById(R.id.activity_web_view_web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // With a WebViewClient set, tapped links load inside this WebView instead of being handed
        // to another app.
        webView.setWebViewClient(new WebViewClient());

        Intent launchIntent = getIntent();
        title = launchIntent.getStringExtra("title");
        String author = launchIntent.getStringExtra("author");
        String date = launchIntent.getStringExtra("date");
        url = launchIntent.getStringExtra("url");
        // A missing extra is formatted as the text "null", so a post without an author reads "By
        // null"; the body appended below behaves the same way.
        String content = String.format("<h1>%s</h1><p style='color:gray'>By %s<br/>%s</p>", title, author, date);
        content += STYLES;  // styles applied to the blog body that follows
        content += launchIntent.getStringExtra("content");

        setTitle(title);
        webView.loadDataWithBaseURL(null, content, "text/html; charset=UTF-8", "UTF-8", null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu. This adds items to the action bar if it is present.
        getSupportMenuInflater().inflate(R.menu.blog_detail, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Toast.makeText(this, "Click!", Toast.LENGTH_LONG).show();
        switch (item.getItemId()) {
            case R.id.action_share:
                showSharePrompt();
                break;
            default:
                break;
        }
        // Returns true even for unrecognised items, so every selection counts as handled.
        return true;
    }

    public void showSharePrompt() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        // For a title of "Trust" and a url of "u", the plain text is "Trust - u".
        intent.putExtra(Intent.EXTRA_TEXT, String.format("%s - %s", title, url));

        // both plain and HTML text are supplied so any app receiving the share gets usable text
        intent.putExtra(Intent.EXTRA_HTML_TEXT, String.format("<a href='%s'>%s</a>", url, title));

        intent.putExtra(Intent.EXTRA_SUBJECT, title);

        intent.setType("text/plain");

        startActivity(Intent.createChooser(intent, getResources().getText(R.string.prompt_share)));
    }
}
