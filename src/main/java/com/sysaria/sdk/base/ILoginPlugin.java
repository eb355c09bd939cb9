/*
 * SZSDK creates one implementing class by name and drives it. init runs after the server config
 * arrives, login is wrapped by a server check, and the other calls pass straight through.
 */
package com.sysaria.sdk.base;

import android.app.Activity;

import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.base.model.SZRoleInfo;

/**
 * The channel's account side: start, login, logout, exit and role reports.
 */
public interface ILoginPlugin {
    void init(Activity activity, IPluginCallback callback);

    /**
     * On code 10000, data must be a JSON object with uid and token strings, which SZSDK sends to
     * its server to verify.
     */
    void login(Activity activity, IPluginCallback loginCallback, SZRoleInfo extData);

    void logout(Activity activity, IPluginCallback logoutCallback);

    void exit(Activity activity, IPluginCallback exitCallback);

    void updateRoleInfo(Boolean enterGame, SZRoleInfo roleInfo, IPluginCallback updateRoleInfoCallback);
}
