/*
 * WebViewClient for the term dialog's WebView; installing any WebViewClient makes the WebView open
 * followed links itself instead of passing them to another app, and this subclass only adds a log
 * line with each finished URL under TermDialog.TAG.
 */
package com.sysaria.sdk.external.dialog;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sysaria.sdk.base.SGameLog;

/**
 * Keeps links of the term pages inside the dialog's WebView.
 */
class TermWebViewClient extends WebViewClient {
    final TermDialog termDialog;

    TermWebViewClient(TermDialog dialog) {
        termDialog = dialog;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        SGameLog.e(TermDialog.TAG, "term page loaded " + url);
    }
}
