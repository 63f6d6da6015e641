/*
 * Builds its single WebView in code rather than from a layout, enables JavaScript and loads the
 * page from the app's assets; nothing else is configured.
 */
package com.cyvotia.app146231.phonegap;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the app's bundled web content; the title is the "section" extra.
 */
public class PhoneGapActivity extends Activity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("section"));

        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        webView.loadUrl("file:///android_asset/www/index.html");
    }
}
