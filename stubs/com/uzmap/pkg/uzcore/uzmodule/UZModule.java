/*
 * Stand-in for the hybrid-app engine's module base class (the engine is a host program that no registry
 * serves). The engine creates a module with the page's UZWebView and calls its jsmethod_* methods.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;

import java.io.File;

public class UZModule {
    private final UZWebView mWebView;

    public UZModule(UZWebView webView) {
        this.mWebView = webView;
    }

    public Context context() {
        return mWebView.getActivity();
    }

    public Activity activity() {
        return mWebView.getActivity();
    }

    /**
     * widget:// is the app's widget folder in its assets, fs:// its files folder and cache:// its cache
     * folder; any other path (http(s)://, file://, absolute or relative) is returned as it is.
     */
    public String makeRealPath(String path) {
        if (path == null) {
            return null;
        }
        if (path.startsWith("widget://")) {
            return "file:///android_asset/widget/" + path.substring("widget://".length());
        }
        if (path.startsWith("fs://")) {
            return new File(context().getFilesDir(), path.substring("fs://".length())).getPath();
        }
        if (path.startsWith("cache://")) {
            return new File(context().getCacheDir(), path.substring("cache://".length())).getPath();
        }
        return path;
    }

    /**
     * Puts the view over the page with the given params. fixedOn names one of the engine's frames; this
     * page has only its main window, and the view is always fixed to it.
     */
    public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params, String fixedOn, boolean fixed) {
        // fixed is ignored as well: the view always goes into the content frame, whereas the
        // engine lets a view with fixed false scroll along with the page.
        ViewGroup window = activity().findViewById(android.R.id.content);
        window.addView(view, params);
    }

    public void removeViewFromCurWindow(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
    }

    /** Called by the engine when the page goes away. */
    protected void onClean() {
    }
}
