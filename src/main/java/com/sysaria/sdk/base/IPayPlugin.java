/*
 * SZSDK reaches this by casting the loaded plugin. During init it writes the package id and H5
 * flag into the object that getPayChannelInfo returns, and pay gets the game's order together with
 * the server's result.
 */
package com.sysaria.sdk.base;

import android.app.Activity;

import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.base.model.SZOrderInfo;
import com.sysaria.sdk.base.model.SZOrderResult;
import com.sysaria.sdk.base.model.SZPayChannelInfo;
import com.sysaria.sdk.external.plugin.PayPlugin;

/**
 * The channel's pay side.
 */
public interface IPayPlugin extends PayPlugin {
    boolean isSupportPay(Activity activity);

    void pay(Activity activity, IPluginCallback callback, SZOrderInfo orderInfo, SZOrderResult orderResult);

    /**
     * SZSDK writes into the returned object, so it must be one the plugin keeps rather than a new
     * one on each call.
     */
    @Override
    SZPayChannelInfo getPayChannelInfo();
}
