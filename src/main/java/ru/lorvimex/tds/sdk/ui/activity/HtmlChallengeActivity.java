/*
 * Shows the ACS HTML challenge in a WebView after rewriting its forms from POST to GET, so a
 * submit becomes a navigation whose URL carries the form fields in its query. The WebViewClient
 * catches navigations to the emv3ds host, shows progress, and passes the encoded query to the
 * challenge callback as the entry.
 */
package ru.lorvimex.tds.sdk.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ru.lorvimex.tds.sdk.challenge2.BaseChallengeActivity;
import ru.lorvimex.tds.sdk.model.YesNoOption;

/**
 * HTML challenge: shows the ACS page; its form, switched to GET, submits to https://emv3ds/challenge, whose query
 * is the entry.
 */
public class HtmlChallengeActivity extends BaseChallengeActivity {
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri url = request.getUrl();
                if ("emv3ds".equalsIgnoreCase(url.getHost())) {
                    showProgressView();
                    challengeCallback.startChallenge(HtmlChallengeActivity.this,
                            url.getEncodedQuery(), YesNoOption.NO, false);
                    // Returning true keeps the WebView from loading the emv3ds URL; any other URL
                    // loads normally.
                    return true;
                }
                return false;
            }
        });
        setContentView(webView);
        webView.loadDataWithBaseURL(null, formsAsGet(getIntent().getStringExtra("acsHtml")), "text/html",
                "UTF-8", null);
    }

    private static String formsAsGet(String html) {
        if (html == null) {
            return null;
        }
        // The match is case-insensitive and keeps everything up to the method value, swapping post
        // for get: <form action="x" method='POST'> becomes <form action="x" method='get'>.
        return html.replaceAll("(?i)(<form\\b[^>]*\\bmethod\\s*=\\s*[\"']?)post\\b", "$1get");
    }
}
