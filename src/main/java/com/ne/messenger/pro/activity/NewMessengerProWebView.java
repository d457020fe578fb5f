/*
 * Builds a WebView in code with JavaScript on, makes it the whole content view and loads the
 * address from the intent extra "name".
 */
package com.ne.messenger.pro.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ne.messenger.pro.common.BaseActivity;

/**
 * Shows the site whose address AppGridFragment put under the extra "name", inside the app.
 */
public class NewMessengerProWebView extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain client keeps the site's links in this view instead of a browser.
        webView.setWebViewClient(new WebViewClient());
        // The WebView is the only content view, so it is the first child of android.R.id.content.
        // NewMessengerProMainTest finds it that way.
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("name"));
    }
}
