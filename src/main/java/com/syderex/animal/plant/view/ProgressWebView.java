/*
 * Adds a progress bar as a child view and drives it from the WebView's own WebChromeClient.
 */
package com.syderex.animal.plant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebView with a ProgressView along its top edge that shows the page's loading progress and hides
 * once the page has loaded.
 */
public class ProgressWebView extends WebView {
    private ProgressView progressView;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressView = new ProgressView(context);
        // The height of 8 is in pixels, since LayoutParams take px; the width follows the WebView.
        progressView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 8));
        addView(progressView);
        // Setting another WebChromeClient from outside replaces this one, and the bar then stops
        // updating.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressView.setProgress(newProgress);
                // Progress runs from 0 to 100; the bar stays visible below 100 and is hidden only
                // at exactly 100.
                progressView.setVisibility(newProgress == 100 ? GONE : VISIBLE);
                super.onProgressChanged(view, newProgress);
            }
        });
    }
}
