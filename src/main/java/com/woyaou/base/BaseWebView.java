package com.woyaou.base;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/** Shows the page at the intent's "url", under its "title". */
public class BaseWebView extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
