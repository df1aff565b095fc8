/*
 * Shows the page at the address in the starting intent's "url" extra, in a WebView with JavaScript
 * enabled.
 */
package com.solrevan.How2Lead;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.actionbarsherlock.app.SherlockActivity;

public class YouTubeDetailActivity extends SherlockActivity {

    @Override
    protected void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);

        setContentView(R.layout.activity_web_view);
        WebView webView = (WebView) findViewById(R.id.activity_web_view_web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // A plain WebViewClient makes links followed from the page load in this WebView rather
        // than in a browser app.
        webView.setWebViewClient(new WebViewClient());

        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
