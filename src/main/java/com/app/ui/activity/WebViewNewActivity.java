/*
 * Shows the "url" extra in a WebView built in code. The screen is titled with the "title" extra
 * only when that extra is non-empty; otherwise the default title stays. These extras are the keys
 * that showWebViewActivity puts.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.ui.ALWBaseActivity;

/**
 * 网页：打开 extra "url"，标题为 extra "title"
 */
public class WebViewNewActivity extends ALWBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        WebView webView = new WebView(this);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
