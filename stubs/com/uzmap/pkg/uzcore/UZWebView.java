/*
 * Stand-in for the hybrid-app engine's page view (the engine is a host program that no registry serves).
 * It stands for the page that a module belongs to: the Activity that shows it.
 */
package com.uzmap.pkg.uzcore;

import android.app.Activity;

public class UZWebView {
    private final Activity activity;

    public UZWebView(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
