/*
 * Keeps one static Context and resolves resource names against that context's own package,
 * returning the int ids that Android views take; init must run first, since every lookup
 * dereferences the stored context.
 */
package com.sysaria.sdk.external.util;

import android.content.Context;

/**
 * Looks up the app's resource ids by name, so the SDK needs no R class of its own.
 */
public class ResourceUtils {
    private static Context context;

    public static void init(Context context) {
        // Prefers the application context so the static field does not keep an Activity alive, and
        // falls back to the given context when getApplicationContext returns null.
        ResourceUtils.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    public static int getLayout(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getColor(String name) {
        return getIdentifier(name, "color");
    }

    public static int getDrawable(String name) {
        return getIdentifier(name, "drawable");
    }

    /**
     * Resources.getIdentifier returns 0 when no resource has that name and type, so a misspelled
     * name yields 0 here rather than an exception; before init the null context makes this throw
     * NullPointerException.
     */
    private static int getIdentifier(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
