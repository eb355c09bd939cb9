/*
 * WebChromeClient for the term dialog's WebView whose only effect is a log line under
 * TermDialog.TAG for each progress report.
 */
package com.sysaria.sdk.external.dialog;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.sysaria.sdk.base.SGameLog;

/**
 * Reports the term pages' loading progress to the log.
 */
class TermWebChromeClient extends WebChromeClient {
    final TermDialog termDialog;

    TermWebChromeClient(TermDialog dialog) {
        termDialog = dialog;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // WebView reports progress as a percentage from 0 to 100, so one page load can write
        // several lines here.
        SGameLog.e(TermDialog.TAG, "term page progress " + newProgress);
    }
}
