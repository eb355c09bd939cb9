/*
 * Stand-in for the Downjoy channel SDK's application hooks: each call is recorded in
 * Downjoy.CALLS.
 */
package com.downjoy;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public class DownjoyApplication {
    public static void onAttachBaseContext(Application application, Context base) {
        Downjoy.record("onAttachBaseContext");
    }

    public static void onAppCreate() {
        Downjoy.record("onAppCreate");
    }

    public static void onAppLowMemory() {
        Downjoy.record("onAppLowMemory");
    }

    public static void onAppTrimMemory(int level) {
        Downjoy.record("onAppTrimMemory", level);
    }

    public static void onAppConfigurationChanged(Configuration newConfig) {
        Downjoy.record("onAppConfigurationChanged");
    }
}
