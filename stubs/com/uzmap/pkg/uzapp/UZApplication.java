/*
 * Stand-in for the hybrid-app engine's Application class (the engine is a host program that no registry
 * serves). The manifest names it, so the running app is an instance of it.
 */
package com.uzmap.pkg.uzapp;

import android.app.Application;

public class UZApplication extends Application {
    private static UZApplication sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static UZApplication instance() {
        return sInstance;
    }
}
