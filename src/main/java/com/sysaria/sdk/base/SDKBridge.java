/*
 * Static methods let a plugin report a logout at any time to the single callback the game
 * registered, without holding a reference to SZSDK.
 */
package com.sysaria.sdk.base;

import com.sysaria.sdk.base.callback.IPluginCallback;

/**
 * Hands a logout that the channel started on its own to the game's logout callback.
 */
public class SDKBridge {
    /**
     * Only one callback is held, and each set replaces the last; with none set, both report
     * methods do nothing.
     */
    private static IPluginCallback logoutCallback;

    public static void setLogoutCallback(IPluginCallback callback) {
        logoutCallback = callback;
    }

    public static void callSDKLogoutSuccess() {
        if (logoutCallback != null) {
            // A successful logout always reports its data as null.
            logoutCallback.onFinished(10000, null);
        }
    }

    public static void callSDKLogoutFailed(int code, String msg) {
        if (logoutCallback != null) {
            logoutCallback.onFinished(code, msg);
        }
    }
}
