/*
 * SZSDK implements these for the game and forwards each call to the loaded plugin when the plugin
 * implements this type. SZSDK loads the plugin in onAppAttachBaseContext, so that call must come
 * first for the others to reach it.
 */
package com.sysaria.sdk.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Application lifecycle calls that a game hands on to the plugin.
 */
public interface IApplication {
    void onAppCreate(Application application);

    void onAppAttachBaseContext(Context base, Application application);

    void onAppTerminate(Application application);

    void onAppLowMemory(Application application);

    void onAppTrimMemory(Application application, int level);

    void onAppConfigurationChanged(Application application, Configuration newConfig);
}
